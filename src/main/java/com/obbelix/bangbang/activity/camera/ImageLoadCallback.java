/*
 * Carries one bitmap through an image-quality check for ImagePublishActivity. On start it shows
 * loading unless the activity is destroyed. On success it passes the bitmap and its QualityResult
 * to onQualityChecked. On failure it dismisses loading and makes the submit button clickable.
 */
package com.obbelix.bangbang.activity.camera;

import android.graphics.Bitmap;

import com.obbelix.bangbang.api.ImageAnalysisCallback;
import com.obbelix.bangbang.common.BitmapQualityTask;

class ImageLoadCallback implements ImageAnalysisCallback {
    private final Bitmap bitmap;
    final ImagePublishActivity activity;

    ImageLoadCallback(ImagePublishActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }


    @Override
    public void onLoadStart() {
        if (!activity.hasBeenDestroyed()) {
            activity.showLoading();
        }
    }


    @Override
    public void onLoadSucceeded(BitmapQualityTask.QualityResult result) {
        activity.onQualityChecked(bitmap, result);
    }


    @Override
    public void onLoadFailed() {
        activity.dismissLoading();
        activity.submitButton.setClickable(Boolean.TRUE);
    }
}
