/*
 * Turns taps on the crop view into camera focus requests: when a touch ends, the lift point,
 * truncated to int, goes to the activity's camera controller.
 */
package com.obbelix.bangbang.activity.camera;

import android.view.MotionEvent;
import android.view.View;

class CropTouchListener implements View.OnTouchListener {
    final CameraActivity activity;

    CropTouchListener(CameraActivity cameraactivity) {
        super();
        activity = cameraactivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        if (motionevent.getActionMasked() == MotionEvent.ACTION_UP) {
            activity.cameraController.focus((int) motionevent.getX(), (int) motionevent.getY());
        }
        // Returning true on ACTION_DOWN as well is what keeps the later events of the gesture,
        // including ACTION_UP, coming to this listener.
        return true;
    }
}
