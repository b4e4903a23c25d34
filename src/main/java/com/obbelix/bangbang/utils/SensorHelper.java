package com.obbelix.bangbang.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * Watches the accelerometer through ShakeDetector: the callback's onStop comes when the device
 * starts to shake, onStart when it has been still again for 200 ms.
 */
public class SensorHelper {

    public interface Callback {
        void onStart();

        void onStop();
    }

    private final SensorManager sensorManager;
    private final ShakeDetector detector;
    private final Callback callback;

    public SensorHelper(Context context, Callback callback) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.detector = new ShakeDetector(this);
        this.callback = callback;
    }

    public void register() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(detector, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unregister() {
        sensorManager.unregisterListener(detector);
    }

    void notifyStart() {
        callback.onStart();
    }

    void notifyStop() {
        callback.onStop();
    }
}
