/*
 * Turns raw camera picture bytes into a rotated image file at the camera temp path, then moves on
 * to the publish screen. savePhoto decodes the bytes, rotates them by the camera display
 * orientation and saves them. If memory runs out, it falls back to a screen-sized decode.
 * onPhotoSaved then either restarts the preview with an error toast or opens
 * ImagePublishRotateActivity and finishes the camera activity.
 */
package com.obbelix.bangbang.activity.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.cmread.xueba.R;
import com.obbelix.bangbang.common.CacheDirs;
import com.obbelix.util.BitmapUtils;
import com.obbelix.util.DisplayUtils;
import com.obbelix.util.ExecutorAsyncTask;
import com.obbelix.util.ToastUtil;

import java.io.FileOutputStream;

class SavePhotoTask extends ExecutorAsyncTask {
    final RotatePictureCallback owner;

    SavePhotoTask(RotatePictureCallback owner) {
        this.owner = owner;
    }


    protected String savePhoto(byte[]... params) {
        String photoPath = null;
        // Missing, empty or null byte data returns null, which onPhotoSaved turns into the failure
        // toast and a restarted preview.
        if (params == null || params.length == 0 || params[0] == null) {
            return photoPath;
        }

        String filepath = CacheDirs.getCameraTempPath(owner.activity.getApplicationContext());
        if (filepath == null) return photoPath;

        photoPath = filepath;
        // The rotation applied here comes from the camera view's display orientation at save time.
        // The rotateDegree passed on in onPhotoSaved is a separate activity field.
        int rotateDegree = owner.activity.cameraView.getCameraDisplayOrientation();

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel instead of ARGB_8888's four, which lowers the memory
        // the full-size decode needs.
        bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        FileOutputStream fos = null;
        try {
            Bitmap photoBitmap = BitmapFactory.decodeByteArray(params[0], 0, params[0].length, bitmapOptions);
            BitmapUtils.rotateAndSave(rotateDegree, photoPath, photoBitmap, 100);
        } catch (OutOfMemoryError oom) {
            // Full-size decode failed: write the raw data first and decode it scaled to the screen
            try {
                // The raw bytes go to the same path that rotateAndSave writes afterwards, so the
                // scaled decode reads the original data from disk before it is replaced.
                fos = new FileOutputStream(filepath);
                fos.write(params[0]);
                Bitmap photoBitmap = BitmapUtils.decodeFileScaledWithContext(owner.activity.getApplicationContext(),
                        filepath, DisplayUtils.getScreenWidth(owner.activity.getApplicationContext()),
                        DisplayUtils.getScreenHeight(owner.activity.getApplicationContext()));
                BitmapUtils.rotateAndSave(rotateDegree, photoPath, photoBitmap, 100);
            } catch (Exception ex) {
                ex.printStackTrace();
                photoPath = null;
            } finally {
                ToastUtil.closeQuietly(fos);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any other exception during the first decode or save also yields null, so no
            // half-saved path is passed on.
            photoPath = null;
        }
        return photoPath;
    }


    protected void onPhotoSaved(String photoPath) {
        if (photoPath == null) {
            ToastUtil.showToast(owner.activity.getBaseContext(), R.string.take_photo_fail, Toast.LENGTH_SHORT);
            owner.activity.cameraView.startPreview();
        } else {
            Intent intent = new Intent(owner.activity, ImagePublishRotateActivity.class);
            // The new screen gets the saved path, the activity's rotateDegree and takeCameraFrom.
            // The camera activity is finished afterwards, so it is removed from the back stack.
            intent.putExtra("pic_url", photoPath);
            intent.putExtra("picture_rotate_degree", owner.activity.rotateDegree);
            intent.putExtra("take_carema_from", owner.activity.takeCameraFrom);
            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            owner.activity.startActivity(intent);
            owner.activity.finish();
        }
    }


    @Override
    protected Object doInBackground(Object... params) {
        // The cast needs the argument array's runtime type to be byte[][], with the picture in the
        // first element.
        return savePhoto((byte[][]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onPhotoSaved((String) result);
    }
}
