/*
 * Adapts the API callback to the camera activity: on success the activity's success handler is
 * called, and a failure is ignored.
 */
package com.obbelix.bangbang.activity.camera;

import com.obbelix.bangbang.api.ApiCallback;

class CameraApiListener implements ApiCallback {
    final CameraActivity activity;

    CameraApiListener(CameraActivity cameraactivity) {
        super();
        this.activity = cameraactivity;
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onSuccess() {
        activity.successHandler.handle();
    }
}
