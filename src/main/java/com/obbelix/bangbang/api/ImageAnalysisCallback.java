package com.obbelix.bangbang.api;

import com.obbelix.bangbang.common.BitmapQualityTask;

/**
 * Follows one quality check of a bitmap: start, then either the result or a failure.
 */
public interface ImageAnalysisCallback {
    void onLoadStart();

    void onLoadSucceeded(BitmapQualityTask.QualityResult result);

    void onLoadFailed();
}
