/*
 * Copies the first value of each light sensor event, the lux reading, into
 * LightSensorHelper.lightLux. Accuracy changes are ignored.
 */
package com.xiaomi.miclick.util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class LightSensorListener implements SensorEventListener {
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        LightSensorHelper.lightLux = event.values[0];
    }
}
