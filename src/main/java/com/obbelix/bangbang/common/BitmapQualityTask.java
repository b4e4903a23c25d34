/*
 * Runs image-quality analysis of a bitmap as an ExecutorAsyncTask and reports the outcome to an
 * ImageAnalysisCallback. setBitmap must be called before the task executes. onPreExecute signals
 * the start, doInBackground calls analyzeBitmap to read OCR info through ImEvalIF into a
 * QualityResult, and onPostExecute sends a null result to onLoadFailed and any other result to
 * onLoadSucceeded. A null callback suppresses all three notifications.
 */
package com.obbelix.bangbang.common;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import com.obbelix.bangbang.api.ImageAnalysisCallback;
import com.obbelix.util.ExecutorAsyncTask;

@SuppressLint("NewApi")
public class BitmapQualityTask extends ExecutorAsyncTask {
    private ImageAnalysisCallback callback;
    /**
     * Set only through setBitmap; while it is null, analyzeBitmap returns null and the callback
     * reports failure.
     */
    private Bitmap bitmap;
    public BitmapQualityTask(ImageAnalysisCallback callback) {
        super();
        this.callback = callback;
    }

    protected QualityResult analyzeBitmap(Void... params) {
        QualityResult result = null;
        if(bitmap== null){
            return result;
        }
        int quality = 0;
        ImEvalIF imEvalIF = new ImEvalIF();
        ImEvalIF.OcrInfo ret = new ImEvalIF.OcrInfo();
        long s = System.currentTimeMillis();
        // Both the status code and the out-parameter ret are filled here: ret.first supplies the
        // quality, ret.second the flag and ret.third the angle.
        int status = imEvalIF.getBitmapOcrInfo(bitmap, ret);
        quality = ret.first;
        int flag = ret.second;
        int quality2 = quality;
        // With status 0, a quality outside 1..100, such as 0 or 150, is reported as 100; with any
        // other status the raw value passes through unchanged.
        if(status ==0&& (quality2<=0 || quality2> 100)) {
            quality2 = 100;
        }
        result = new QualityResult();
        result.angle = ret.third;
        result.flag = flag;
        result.width = bitmap.getWidth();
        result.height = bitmap.getHeight();
        result.quality = quality2;
        result.ratio = ret.ratio;
        return result;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    protected void onAnalysisResult(QualityResult result){
        if(callback != null) {
            if (result == null) callback.onLoadFailed();
            else callback.onLoadSucceeded(result);
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The params are not forwarded; analyzeBitmap works from the bitmap field.
        return analyzeBitmap();
    }

    @Override
    protected void onPostExecute(Object result) {
        // The cast holds because doInBackground returns only analyzeBitmap's QualityResult or
        // null.
        onAnalysisResult((QualityResult) result);
    };

    @Override
    protected void onPreExecute() {
        if(callback!= null){
            callback.onLoadStart();
        }
    };

    public static class QualityResult {
        public int angle;
        public int width;
        public int height;
        public int quality;
        public int flag;
        public float ratio;
    }
}
