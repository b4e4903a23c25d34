/*
 * Prepares a picture for cropping. onPreExecute shows the loading view unless the activity is
 * destroyed. decodeCropImage copies the picture into the camera temp file, recompresses it and
 * returns the new path or null. onCropImageLoaded dismisses loading, decodes that file into
 * CropPictureActivity's cropBitmap, sets up the initial crop box and fills the activity's
 * imagePath and loaded fields.
 */
package com.obbelix.bangbang.activity.camera;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.cmread.xueba.R;
import com.obbelix.bangbang.common.CacheDirs;
import com.obbelix.util.BitmapUtils;
import com.obbelix.util.ExecutorAsyncTask;
import com.obbelix.util.StringUtils;
import com.obbelix.util.ToastUtil;

/**
 * Copies the chosen picture into the camera temp file and shows it for cropping.
 */
class CropImageLoadTask extends ExecutorAsyncTask {
    final CropPictureActivity owner;

    CropImageLoadTask(CropPictureActivity activity) {
        this.owner = activity;
    }

    protected String decodeCropImage(String... params) {
        String imagePath = null;
        try {
            // Null arguments or a null first path yield null, which onCropImageLoaded reports as
            // an invalid image path.
            if (params == null || params[0] == null) {
                return imagePath;
            }
            String oriPath = params[0];
            String filePath = CacheDirs.getCameraTempPath(owner.getApplicationContext());
            if (!oriPath.contains("content://") && !oriPath.contains("file://")) {
                imagePath = BitmapUtils.copyFile(owner, oriPath, filePath);
            } else {
                imagePath = BitmapUtils.copyUriToFile(owner, oriPath, filePath);
            }
            BitmapUtils.compressImageFileDefault(imagePath, false, Bitmap.CompressFormat.JPEG);
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
            System.gc();
            imagePath = null;
        }
        return imagePath;
    }


    protected void onCropImageLoaded(String picPath) {
        owner.dismissLoading();
        if (StringUtils.isEmpty(picPath)) {
            ToastUtil.showToast(owner.getApplicationContext(), R.string.error_invalid_image_path);
            return;
        }
        owner.imagePath = picPath;
        try {
            owner.cropBitmap = BitmapUtils.decodeFile(picPath);

            if (owner.cropBitmap == null) {
                ToastUtil.showToast(owner.getApplicationContext(), R.string.error_invalid_image_path);
                owner.finish();
                return;
            }

            // Example: a 1080×1920 view gives ratio 0.5625, so left is 0.2, top is (1 − 0.3375)/2
            // = 0.33125, right is 0.8 and bottom is 0.66875. If these are fractions of the view,
            // scaling the height by width/height makes the box equally wide and tall in pixels.
            float ratio = (float) owner.cropView.getWidth() / owner.cropView.getHeight();
            float edgeLen = 0.6F;
            float left = (1.0F - 0.6F) / 2.0F;
            float top = (1.0F - edgeLen * ratio) / 2.0F;
            RectF initCrop = new RectF(left, top, 0.6F + left,
                    edgeLen * ratio + top);
            owner.cropView.setInitCropRect(initCrop);
            owner.cropView.setImageBitmap(owner.cropBitmap);

        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
        }
        // loaded is set even when decoding threw OutOfMemoryError, but not on the early returns
        // above.
        owner.loaded = true;
    }


    @Override
    protected Object doInBackground(Object... params) {
        // The cast needs the argument array's runtime type to be String[].
        return decodeCropImage((String[]) params);
    }


    @Override
    protected void onPostExecute(Object result) {
        onCropImageLoaded((String) result);
    }


    @Override
    protected void onPreExecute() {
        if (!owner.hasBeenDestroyed()) {
            owner.showLoading();
        }
    }
}
