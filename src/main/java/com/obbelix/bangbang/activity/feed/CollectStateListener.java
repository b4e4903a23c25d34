/*
 * Callbacks for a request that clears a feed's collected state, driving one toggle view. The
 * no-argument a() disables the view and errors re-enable it with a toast. A successful response
 * deselects the view, deletes the local record by feedId and broadcasts a collect-changed action.
 */
package com.obbelix.bangbang.activity.feed;

import android.content.Intent;
import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.n;
import com.obbelix.bangbang.data.FeedCollectDao;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.util.ToastUtil;

class CollectStateListener implements n.a<BBObject> {
    final FeedSearchActivity activity;
    private final View view;
    private final String feedId;

    CollectStateListener(FeedSearchActivity activity, View view, String s) {
        this.activity = activity;
        this.view = view;
        feedId = s;
    }

    @Override
    public void a() {
        view.setEnabled(false);
    }

    @Override
    public void a(VolleyError error) {
        ToastUtil.showToast(activity.getApplicationContext(), error.getMessage());
        view.setEnabled(true);
    }

    @Override
    public void a(BBObject respone) {
        // With a null response the view stays disabled, because every re-enable sits inside this
        // branch.
        if (respone != null) {
            if (respone.isSuccess()) {
                ToastUtil.showToast(activity.getApplicationContext(), "");
                view.setSelected(false);
                // The local row is deleted before the broadcast goes out, and the broadcast
                // carries Reload_from_Db set to false.
                FeedCollectDao.getInstance().deleteByFavId(feedId);
                Intent intent = new Intent("com.obbelix.bangbang.broadcast.feed_collect_changed");
                intent.putExtra("Reload_from_Db", false);
                activity.sendBroadcast(intent);
                view.setEnabled(true);
            } else {
                ToastUtil.showToast(activity.getApplicationContext(), respone.getMsg());
                view.setEnabled(true);
            }
        }
    }
}
