/*
 * Loads the picture to publish into ImagePublishActivity's crop view. onPreExecute shows loading
 * unless the activity is destroyed. decodeBitmap decodes the given path scaled to the screen size.
 * onBitmapLoaded either recovers from a failed decode or installs the bitmap and enables the
 * rotate, submit and back buttons.
 */
package com.obbelix.bangbang.activity.camera;

import android.graphics.Bitmap;
import android.net.Uri;

import com.cmread.xueba.R;
import com.obbelix.bangbang.common.EventLogger;
import com.obbelix.util.BitmapUtils;
import com.obbelix.util.DisplayUtils;
import com.obbelix.util.ExecutorAsyncTask;
import com.obbelix.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

class PublishBitmapLoadTask extends ExecutorAsyncTask {
    final ImagePublishActivity owner;

    PublishBitmapLoadTask(ImagePublishActivity activity) {
        this.owner = activity;
    }

    protected Bitmap decodeBitmap(String... params) {
        Bitmap bitmap = null;
        // A null argument array or a null first path leaves bitmap null, which onBitmapLoaded
        // treats as a failed decode.
        if (!(params == null || params[0] == null)) {
            String filePath = params[0];
            if (filePath.contains("content://") || filePath.contains("file://")) {
                bitmap = BitmapUtils.decodeUriScaled(this.owner.getApplicationContext(), Uri.parse(params[0]),
                        DisplayUtils.getScreenWidth(this.owner.getApplicationContext()),
                        DisplayUtils.getScreenHeight(this.owner.getApplicationContext()));
            } else {
                bitmap = BitmapUtils.decodeFileScaledWithContext(this.owner.getApplicationContext(), filePath,
                        DisplayUtils.getScreenWidth(this.owner.getApplicationContext()),
                        DisplayUtils.getScreenHeight(this.owner.getApplicationContext()));
            }
        }
        return bitmap;
    }

    protected void onBitmapLoaded(Bitmap bitmap) {
        this.owner.dismissLoading();
        // On failure the user sees the invalid-path toast, the camera is reopened, and a
        // user-action event is logged with the device info under the key v1.
        if (bitmap == null) {
            ToastUtil.showToast(this.owner.getApplicationContext(), R.string.error_invalid_image_path);
            this.owner.openCamera();
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put("v1", ToastUtil.getDeviceInfo());
            EventLogger.logUserAction(this.owner.getApplicationContext(), "101176", dataMap);
        } else {
            this.owner.imageBitmap = bitmap;
            // picType 0 turns tilt correction off and every other value turns it on; this is
            // applied before the bitmap is set on the view.
            if (this.owner.picType == 0) {
                this.owner.cropView.setTiltCorrection(false);
            } else {
                this.owner.cropView.setTiltCorrection(true);
            }
            this.owner.cropView.setImageBitmap(this.owner.imageBitmap);
            // The buttons are made clickable only after a bitmap is shown, so a failed load leaves
            // them as they were.
            this.owner.rotateButton.setClickable(true);
            this.owner.submitButton.setClickable(true);
            this.owner.backButton.setClickable(true);
        }
    }


    @Override
    protected Object doInBackground(Object... params) {
        return decodeBitmap((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onBitmapLoaded((Bitmap) result);
    }

    @Override
    protected void onPreExecute() {
        if (!this.owner.hasBeenDestroyed()) {
            this.owner.showLoading();
        }
    }
}
