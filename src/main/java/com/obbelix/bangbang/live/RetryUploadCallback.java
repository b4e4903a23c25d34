/*
 * An upload result handler that asks LiveTools.uploadImage to send the same image again when the
 * result is -1, and ignores any other code.
 */
package com.obbelix.bangbang.live;

import android.content.Context;

class RetryUploadCallback implements LiveTools.UploadCallback {

    private final Context context;
    private final String roomId;
    private final String imagePath;
    private final int imageIndex;
    private final int retryCount;

    RetryUploadCallback(Context context, String roomId, String imagePath, int imageIndex, int retryCount) {
        this.context = context;
        this.roomId = roomId;
        this.imagePath = imagePath;
        this.imageIndex = imageIndex;
        this.retryCount = retryCount;
    }

    @Override
    public void onResult(int resultCode) {
        // retryCount already holds the next attempt number, so the check inside uploadImage ends
        // the chain.
        if (resultCode == -1) {
            LiveTools.uploadImage(context, roomId, imagePath, imageIndex, retryCount);
        }
    }
}
