/*
 * Receives the captured picture data and stops the preview when a camera is present. It forwards
 * the bytes to CameraView's pictureCallback when one is set, then always returns the view to idle.
 */
package com.obbelix.bangbang.views;

import android.hardware.Camera;

/*** 拍照回调 ***/
class CameraPictureCallback implements Camera.PictureCallback {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            if (cameraView.camera != null)
                cameraView.camera.stopPreview();
            if (null != cameraView.pictureCallback)
                cameraView.pictureCallback.onPictureTaken(data, camera);
            cameraView.setState(CameraView.State.STATE_IDLE);
        }

        CameraPictureCallback(CameraView cameraView) {
            this.cameraView = cameraView;
        }

        final CameraView cameraView;
    }
