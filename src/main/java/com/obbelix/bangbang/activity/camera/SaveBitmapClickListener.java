/*
 * Holds one bitmap and its QualityResult until a dialog button is pressed. The click closes the
 * dialog, starts a SaveBitmapClickThread bound to this listener, and asks the activity to save
 * that bitmap asynchronously with the same result.
 */
package com.obbelix.bangbang.activity.camera;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.obbelix.bangbang.common.BitmapQualityTask;

class SaveBitmapClickListener implements DialogInterface.OnClickListener {
    private final Bitmap bitmap;
    private final BitmapQualityTask.QualityResult photoResult;
    final ImagePublishActivity activity;

    SaveBitmapClickListener(ImagePublishActivity activity, Bitmap bitmap,
                            BitmapQualityTask.QualityResult photoResult) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.photoResult = photoResult;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        new SaveBitmapClickThread(this).start();
        activity.saveBitmapAsync(bitmap, photoResult);
    }
}
