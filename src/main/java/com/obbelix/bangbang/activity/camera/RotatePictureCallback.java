/*
 * Passes captured picture bytes from the Camera to a SavePhotoTask for the rotating camera screen;
 * the byte array is the task's only parameter.
 */
package com.obbelix.bangbang.activity.camera;

import android.annotation.SuppressLint;
import android.hardware.Camera;

class RotatePictureCallback implements Camera.PictureCallback {
    final CameraRotateActivity activity;

    RotatePictureCallback(CameraRotateActivity camerarotateactivity) {
        super();
        activity = camerarotateactivity;
    }

    @Override
    @SuppressLint("NewApi")
    public void onPictureTaken(byte[] data, Camera camera) {
        SavePhotoTask task = new SavePhotoTask(this);
        task.executeCompat(new byte[][]{data});
    }
}
