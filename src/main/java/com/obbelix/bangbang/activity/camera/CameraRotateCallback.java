/*
 * Load-state listener for the rotate-camera screen that shows the activity's progress view when a
 * load starts and takes no action when it stops.
 */
package com.obbelix.bangbang.activity.camera;

import com.obbelix.bangbang.api.LoadStateListener;

class CameraRotateCallback implements LoadStateListener {
    final CameraRotateActivity activity;

    CameraRotateCallback(CameraRotateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartLoad() {
        activity.progressView.show();
    }

    @Override
    public void onStopLoad() {
    }
}
