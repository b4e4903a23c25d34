/*
 * Handles the auto-focus result for CameraView under the view's focusLock. It records success,
 * cancels the pending focus timeout and shows the result on the focus indicator. If a picture is
 * waiting, it captures on success. On failure it refocuses or, after enough failures, captures
 * anyway. In any other state it returns the view to idle.
 */
package com.obbelix.bangbang.views;

import android.hardware.Camera;

class CameraAutoFocusCallback implements Camera.AutoFocusCallback {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            synchronized (cameraView.focusLock) {
                cameraView.focused = success;
                // Removing the timeout here keeps CameraFocusTimeoutRunnable from cancelling a
                // focus that has already reported.
                cameraView.handler.removeCallbacks(cameraView.focusTimeoutRunnable);
                cameraView.focusIndicator.showFocusResult(cameraView.focused);
                if (cameraView.state == CameraView.State.STATE_WAIT_TAKE_PICTURE) {
                    // 标记重试次数
                    cameraView.focusRetryCount++;
                    // 等待自动对焦完毕后拍照
                    if (cameraView.focused) {
                        cameraView.capture();  // 对焦成功后直接拍照
                    } else {
                        // 对焦失败后重试次数少于3次,继续对焦
                        cameraView.setState(CameraView.State.STATE_IDLE);
                        // The count is checked after the increment. Starting from 0, the first two
                        // failures bring it to 1 and 2 and refocus. The third brings it to 3 and
                        // captures unfocused.
                        if (cameraView.focusRetryCount < 3) {
                            cameraView.focusAndTakePicture(cameraView.pictureCallback, false);
                        }
                        // 对焦失败后重试次数不少于3次直接拍照
                        else {
                            // 开始拍照
                            cameraView.capture();
                        }
                    }
                } else {
                    cameraView.setState(CameraView.State.STATE_IDLE);
                }
            }
        }

        CameraAutoFocusCallback(CameraView cameraView) {
            this.cameraView = cameraView;
        }
        final CameraView cameraView;
    }
