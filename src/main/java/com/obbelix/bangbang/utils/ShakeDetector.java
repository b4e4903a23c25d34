/*
 * Turns successive three-axis sensor readings into shake signals. Each event's force is the length
 * of the change from the previous reading, and forces of at least 0.5 add up. Once the sum passes
 * 1.2, the detector is shaking and calls notifyStop on every such event. A quiet event (force
 * below 0.5) more than 200 ms after the last shaking event calls notifyStart and resets the sum.
 */
package com.obbelix.bangbang.utils;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Detects shaking from three-axis sensor events.
 */
class ShakeDetector implements SensorEventListener {

    // The last x position
    private float lastX = 0;

    // The last y position
    private float lastY = 0;

    // The last z position
    private float lastZ = 0;

    final SensorHelper callback;
    boolean initialized;
    boolean shaking;
    private float accumulatedForce;
    private long lastShakeTime;

    ShakeDetector(SensorHelper callback) {
        this.callback = callback;
        initialized = false;
        shaking = false;
        lastShakeTime = 0;
        accumulatedForce = 0;
    }

    @Override
    public void onAccuracyChanged(final Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;

        lastX = event.values[0];
        lastY = event.values[1];
        lastZ = event.values[2];

        // The first event only seeds the last reading, so no force is computed against the zero
        // start values.
        if (!initialized) {
            initialized = true;
            return;
        }

        double force = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ);
        if (force < 0.5) {
            if (shaking) {
                // shake end
                if ((System.currentTimeMillis() - lastShakeTime) > 200) {
                    callback.notifyStart();
                    shaking = false;
                    accumulatedForce = 0;
                }
            }
            return;
        }
        // Forces add up until a shake ends: three events of force 0.5 reach 0.5, 1.0 and 1.5, and
        // the third crosses 1.2.
        accumulatedForce += force;
        if (accumulatedForce > 1.2) {
            shaking = true;
            lastShakeTime = System.currentTimeMillis();
            callback.notifyStop();
        }
    }
}
