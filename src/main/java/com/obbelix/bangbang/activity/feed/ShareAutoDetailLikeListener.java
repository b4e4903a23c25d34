/*
 * Handles the result of a like request on the auto-share detail screen. The view passed in is
 * disabled in a() and re-enabled on a VolleyError or a failed result. On success it updates the
 * detail's like count and liked flag, shows the new count, disables the like button and refreshes
 * the UI.
 */
package com.obbelix.bangbang.activity.feed;

import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.n;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.util.ToastUtil;

class ShareAutoDetailLikeListener implements n.a<BBObject> {
    final ShareAutoDetailActivity activity;

    private final View view;


    ShareAutoDetailLikeListener(ShareAutoDetailActivity activity, View view) {
        this.activity = activity;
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
        if (result != null) {
            if (result.isSuccess()) {
                // The count is raised by one locally rather than read from the result; for
                // example, 4 becomes 5 and the text shows "5".
                activity.detail.setLikeCount(activity.detail.getLikeCount() + 1);
                activity.detail.setLiked(1);
                activity.likeCountText.setText(String.valueOf(activity.detail.getLikeCount()));
                activity.likeButton.setEnabled(false);
                activity.likeState.setLiked(true);
                activity.refreshUi();
            } else {
                ToastUtil.showToast(activity.getApplicationContext(), result.getMsg());
                // 恢复交互
                view.setEnabled(true);
            }
        }
    }
}
