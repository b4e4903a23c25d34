/*
 * Receives the captured picture bytes from the Camera and passes them to a SaveImageTask, which
 * writes them to a file off the main thread.
 */
package com.obbelix.bangbang.activity.camera;

import android.annotation.SuppressLint;
import android.hardware.Camera;

class CameraPictureCallback implements Camera.PictureCallback {
    final CameraActivity activity;

    CameraPictureCallback(CameraActivity cameraactivity) {
        super();
        activity = cameraactivity;
    }

    @Override
    @SuppressLint("NewApi")
    public void onPictureTaken(byte[] data, Camera camera) {
        SaveImageTask task = new SaveImageTask(this);
        // The byte array is wrapped as the task's only parameter, and SaveImageTask reads only
        // element 0.
        task.executeCompat(new byte[][]{data});
    }
}
