/*
 * Finishes hiding the comment send panel on the social detail screen. The activity's animating
 * flag stays set while the animation runs. At the end it clears the preview image and hides the
 * send view and action buttons. Depending on its flags, it also resets the attached comment image
 * and reloads the detail.
 */
package com.obbelix.bangbang.activity.feed;

import android.view.View;
import android.view.animation.Animation;

@SuppressWarnings("WeakerAccess")
class ShareSocialHideAnimationListener implements Animation.AnimationListener {
    final ShareSocialDetailActivity activity;

    private final boolean clearImage;
    private final boolean reload;

    ShareSocialHideAnimationListener(ShareSocialDetailActivity activity, boolean clearImage, boolean reload) {
        this.activity = activity;
        this.clearImage = clearImage;
        this.reload = reload;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.animating = false;

        // Clearing the tag drops the image path that was stored with the thumbnail.
        if (clearImage) {
            activity.commentImage.setVisibility(View.GONE);
            activity.commentImageHint.setVisibility(View.VISIBLE);
            activity.commentImage.setTag(null);
        }
        activity.previewImage.setImageBitmap(null);

        activity.commentSendView.setVisibility(View.GONE);
        activity.actionButtonsView.setVisibility(View.GONE);

        if (reload) {
            activity.reloadDetail();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.animating = true;
    }
}
