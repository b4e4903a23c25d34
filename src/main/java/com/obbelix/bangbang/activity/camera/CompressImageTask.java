/*
 * Compresses a bitmap into the app's upload file and hands the result to ImagePublishActivity.
 * doInBackground passes the bitmap argument to compressBitmap, which writes it using the quality
 * and ratio from the QualityResult. onPostExecute then passes the path, or null on failure, to
 * onCompressed. That method either shows an error toast or calls publishImage with the same
 * QualityResult.
 */
package com.obbelix.bangbang.activity.camera;

import android.graphics.Bitmap;

import com.cmread.xueba.R;
import com.obbelix.bangbang.common.BitmapQualityTask;
import com.obbelix.bangbang.common.CacheDirs;
import com.obbelix.bangbang.common.ImEvalIF;
import com.obbelix.util.ExecutorAsyncTask;
import com.obbelix.util.ToastUtil;

/**
 * Compresses the bitmap into the upload file and publishes it.
 */
class CompressImageTask extends ExecutorAsyncTask {
    private final BitmapQualityTask.QualityResult params;
    final ImagePublishActivity owner;

    CompressImageTask(ImagePublishActivity activity, BitmapQualityTask.QualityResult params) {
        this.owner = activity;
        this.params = params;
    }

    protected String compressBitmap(Bitmap... params) {
        String imagePath = CacheDirs.getUploadImagePath(this.owner.getApplicationContext());
        ImEvalIF imEvalIF = new ImEvalIF();
        // Any nonzero return from compressByPath counts as failure, so null is returned and
        // onCompressed shows the invalid-path toast instead of publishing.
        if (imEvalIF.compressByPath(params[0], imagePath, this.params.quality, this.params.ratio) != 0) {
            return null;
        }
        return imagePath;
    }

    protected void onCompressed(String picPath) {
        if (picPath == null) {
            ToastUtil.showToast(owner.getApplicationContext(), R.string.error_invalid_image_path);
        } else {
            this.owner.publishImage(picPath, this.params);
        }
    }


    @Override
    protected Object doInBackground(Object[] params) {
        return compressBitmap((Bitmap[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onCompressed((String) result);
    }
}
