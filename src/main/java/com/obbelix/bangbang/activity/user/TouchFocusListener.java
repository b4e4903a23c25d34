/*
 * Focuses the camera when a touch on TransCamActivity's view is lifted. It aims at the centre of
 * the activity's focus rectangle if one is set, and at the touch point otherwise.
 */
package com.obbelix.bangbang.activity.user;

import android.view.MotionEvent;
import android.view.View;

class TouchFocusListener implements View.OnTouchListener {
    TouchFocusListener(TransCamActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                if (activity.focusRect != null) {
                    activity.cameraManager.focusAt(activity.focusRect.centerX(),
                            activity.focusRect.centerY());
                } else {
                    activity.cameraManager.focusAt((int) event.getX(),
                            (int) event.getY());
                }
                break;
        }
        // Returning true consumes every event, including the down, which is needed for the up of
        // the same gesture to be delivered here.
        return true;
    }

    final TransCamActivity activity;
}
