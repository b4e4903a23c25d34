/*
 * Handles the result of the cancel-collect request that ShareCommentAdapter.cancelCollect queues
 * for a comment row. The no-argument a() disables the tapped collect layout. The error overload
 * shows the error text and re-enables the layout. On success, the BBObject overload deletes the
 * local favorite record, resets the star, broadcasts that collections changed and re-enables the
 * layout.
 */
package com.obbelix.bangbang.adapter;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.android.volley.VolleyError;
import com.cmread.xueba.R;
import com.obbelix.bangbang.data.FeedCollectDao;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.views.StarView;
import com.obbelix.util.ToastUtil;

class CancelCollectCallback implements com.android.volley.n.a<BBObject> {
    /**
     * Holds a favorite id, not a feed id: cancelCollect passes FeedCollect.getFavId() here, which
     * is why deleteByFavId is called with it.
     */
    private final String feedId;
    private final View view;
    final ShareCommentAdapter adapter;

    CancelCollectCallback(ShareCommentAdapter adapter, String feedId, View view) {
        this.adapter = adapter;
        this.feedId = feedId;
        this.view = view;
    }

    @Override
    public void a() {
        view.setEnabled(false);
    }

    @Override
    public void a(VolleyError error) {
        ToastUtil.showToast(adapter.activity, error.getMessage());
        view.setEnabled(true);
    }

    @Override
    public void a(BBObject object) {
        // Both branches re-enable the layout, but a null result skips both, so the layout stays as
        // a() left it.
        if (object != null) {
            if (object.isSuccess()) {
                ToastUtil.showToast(adapter.activity, "");
                FeedCollectDao.getInstance().deleteByFavId(feedId);
                StarView nun = (StarView) view
                        .findViewById(R.id.share_social_comment_item_collect_icon);
                nun.reset();
                if(adapter.activity != null) {
                    Intent intent = new Intent("com.obbelix.bangbang.broadcast.feed_collect_changed");
                    intent.putExtra("Reload_from_Db", false);
                    LocalBroadcastManager.getInstance(adapter.activity.getApplicationContext())
                            .sendBroadcast(intent);
                }
                view.setEnabled(true);
            } else {
                ToastUtil.showToast(adapter.activity, object.getMsg());
                view.setEnabled(true);
            }
        }
    }
}
