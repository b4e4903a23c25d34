/*
 * Touch handler that asks the camera view to focus at the point where a finger is lifted.
 */
package com.obbelix.bangbang.activity.camera;

import android.view.MotionEvent;
import android.view.View;

class FocusTouchListener implements View.OnTouchListener {
    final CameraRotateActivity activity;

    FocusTouchListener(CameraRotateActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                activity.cameraView.focus(((int) event.getX()), ((int) event.getY()));
                break;
        }
        // Returning true for every event, including ACTION_DOWN, is what lets the view go on to
        // receive the later ACTION_UP.
        return true;
    }
}
