/*
 * Tracks the comment send view's animation on the social detail screen. While the animation runs,
 * the activity's animating flag is set. When it ends, the flag and the animation are cleared, and
 * the bottom action buttons are shown with their own entrance animation.
 */
package com.obbelix.bangbang.activity.feed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cmread.xueba.R;

class ShareSocialAnimationListener implements Animation.AnimationListener {
    final ShareSocialDetailActivity activity;

    ShareSocialAnimationListener(ShareSocialDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.animating = false;
        activity.commentSendView.clearAnimation();

        // 显示底部按钮
        activity.actionButtonsView.setVisibility(View.VISIBLE);
        // 开始动画效果
        Animation anim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.share_social_img_buttom_opt);
        // The buttons are made visible before their animation starts, so it plays on a shown view.
        activity.actionButtonsView.startAnimation(anim);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.animating = true;
    }
}
