package com.obbelix.bangbang.api;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Turns the sensor's raw degrees into one of the four device rotations (0, 90, 180, 270) and
 * reports each change with the rotation it comes from. A listener that returns false has not used
 * the change, so the old rotation is kept and the next report starts from it again.
 */
public class OrientationHelper extends OrientationEventListener {

    public interface OrientationListener {
        boolean onOrientationChanged(int orientation, int rotation);
    }

    private OrientationListener listener;
    private int rotation = 0;

    public OrientationHelper(Context context, int rate) {
        super(context, rate);
    }

    public void setOrientationListener(OrientationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onOrientationChanged(int degrees) {
        if (degrees == ORIENTATION_UNKNOWN || listener == null) {
            return;
        }
        // 0..44 and 315..359 are upright, 45..134 is 90, and so on.
        int newRotation = ((degrees + 45) / 90 % 4) * 90;
        if (newRotation != rotation && listener.onOrientationChanged(rotation, newRotation)) {
            rotation = newRotation;
        }
    }
}
