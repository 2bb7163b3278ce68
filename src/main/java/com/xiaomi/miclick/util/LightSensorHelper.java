/*
 * Keeps the latest ambient light reading in lightLux by registering one shared listener on the
 * device's first light sensor. register and unregister are synchronized and guarded by the
 * registered flag, so repeated calls do nothing. LightSensorListener copies each new reading into
 * lightLux.
 */
package com.xiaomi.miclick.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.xiaomi.miclick.application.MiClickApp;

import java.util.List;

public class LightSensorHelper {
    private static Sensor lightSensor;
    /**
     * Stays -1 until the first reading arrives, and keeps the last reading after unregister.
     */
    static float lightLux = -1;
    private static boolean registered = false;
    private static SensorEventListener listener = new LightSensorListener();

    /**
     * Looks up the sensor once and caches it. It returns null on a device without a light sensor,
     * and then tries the lookup again on the next call.
     */
    private static Sensor getLightSensor() {
        if ( lightSensor == null) {
            SensorManager sensorManager = (SensorManager)MiClickApp.getInstance().getSystemService(Context.SENSOR_SERVICE);
            List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_LIGHT);
            if (sensors.size() > 0) {
                lightSensor = sensors.get(0);
            }
        }
        
        return lightSensor;
    }
    
    public static synchronized void register() {
        if (!registered) {
            Sensor sensor = null;
            
            try {
                // If the lookup throws, registered stays false, so a later call can try again.
                sensor = getLightSensor();
            } catch(Exception e) {
                e.printStackTrace();
                return;
            }
        	SensorManager sensorManager = (SensorManager)MiClickApp.getInstance().getSystemService(Context.SENSOR_SERVICE);
        	// The fastest delay asks for updates as often as the sensor can deliver them.
        	sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
            registered = true;
        }
    }

    public static synchronized void unregister() {
        if (registered) {
            Sensor sensor = null;
            
            try {
                sensor = getLightSensor();
            } catch(Exception e) {
                e.printStackTrace();
                return;
            }
            SensorManager sensorManager = (SensorManager)MiClickApp.getInstance().getSystemService(Context.SENSOR_SERVICE);
            sensorManager.unregisterListener(listener, sensor);
            registered = false;
        }
    }
}
