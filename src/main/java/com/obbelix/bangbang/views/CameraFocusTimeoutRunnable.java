/*
 * Runs when auto-focus takes too long. If CameraView is still focusing or waiting to take a
 * picture, it cancels auto-focus, returns the view to idle and passes the interrupted state to
 * onFocusTimeout.
 */
package com.obbelix.bangbang.views;

class CameraFocusTimeoutRunnable implements Runnable {
        @Override
        public void run() {
            if (cameraView.state == CameraView.State.STATE_FOCUSING
                    || cameraView.state == CameraView.State.STATE_WAIT_TAKE_PICTURE) {
                // Saved before setState so that onFocusTimeout still learns which state was
                // interrupted.
                CameraView.State lastState = cameraView.state;

                try {
                    cameraView.camera.cancelAutoFocus();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                cameraView.setState(CameraView.State.STATE_IDLE);
                cameraView.onFocusTimeout(lastState);

            }
        }

        CameraFocusTimeoutRunnable(CameraView cameraView) {
            this.cameraView = cameraView;
        }
        final CameraView cameraView;
    }
