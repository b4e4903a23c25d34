/*
 * Handles the result of an uncollect request on the auto-share detail screen, using the view
 * passed in. That view is disabled in a() and re-enabled on a VolleyError, on a failed result and
 * on success. On success it deletes the local record through FeedCollectDao, broadcasts
 * feed_collect_changed with Reload_from_Db set to false, and resets the activity's collect state.
 */
package com.obbelix.bangbang.activity.feed;

import android.content.Intent;
import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.n;
import com.obbelix.bangbang.data.FeedCollectDao;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.util.ToastUtil;

class FeedUncollectListener implements n.a<BBObject> {
    final ShareAutoDetailActivity activity;

    private final String feedId;
    private final View view;

    FeedUncollectListener(ShareAutoDetailActivity activity, String feedId, View view) {
        this.activity = activity;
        this.feedId = feedId;
        this.view = view;
    }

    @Override
    public void a() {
        // 停止交互
        view.setEnabled(false);
    }

    @Override
    public void a(VolleyError error) {
        ToastUtil.showToast(activity.getApplicationContext(), error.getMessage());
        // 恢复交互
        view.setEnabled(true);
    }

    @Override
    public void a(BBObject result) {
        // A null result leaves the view disabled.
        if (result != null) {
            if (result.isSuccess()) {
                ToastUtil.showToast(activity.getApplicationContext(), "");

                // 删除本地的收藏数据
                FeedCollectDao.getInstance().deleteByFavId(feedId);

                // 通知收藏列表更新
                Intent intent = new Intent("com.obbelix.bangbang.broadcast.feed_collect_changed");
                intent.putExtra("Reload_from_Db", false);
                activity.sendBroadcast(intent);

                // 清除收藏标记
                activity.collectState.reset();
                // 恢复交互
                view.setEnabled(true);
            } else {
                // A failed result shows the server's message and leaves the local record and the
                // collect state untouched.
                ToastUtil.showToast(activity.getApplicationContext(), result.getMsg());
                // 恢复交互
                view.setEnabled(true);
            }
        }
    }
}
