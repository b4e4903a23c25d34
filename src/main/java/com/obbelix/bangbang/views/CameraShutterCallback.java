/*
 * Shutter callback bound to a CameraView. Its onShutter body is empty, so the shutter moment
 * triggers no action.
 */
package com.obbelix.bangbang.views;

import android.hardware.Camera;

/*** 拍照快门回调 ***/
class CameraShutterCallback implements Camera.ShutterCallback {
        CameraShutterCallback(CameraView cameraView) {
            this.cameraView = cameraView;
        }

        @Override
        public void onShutter() {
        }
        final CameraView cameraView;
    }
