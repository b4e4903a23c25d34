/*
 * Keeps requesting auto-focus every 3000 ms until CameraView reports focused. On a run that finds
 * focus, it stops rescheduling itself.
 */
package com.obbelix.bangbang.views;

class CameraPreviewRefreshRunnable implements Runnable {
        @Override
        public void run() {
            if (!cameraView.focused) {
                cameraView.requestAutoFocus();
                cameraView.handler.postDelayed(this, 3000);
            }
        }

        CameraPreviewRefreshRunnable(CameraView cameraView) {
            this.cameraView = cameraView;
        }
        final CameraView cameraView;
    }
