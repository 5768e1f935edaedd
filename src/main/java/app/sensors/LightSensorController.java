/*
 * Registers for ambient light readings on the device's default light sensor, but only while the
 * light-enabled preference is on. Each reading is rounded down and written back to the preference
 * store under a current-value key. If the preference is on and the device has no light sensor,
 * registration fails with SensorNotAvailableException, thrown unchecked. Unregistering goes
 * through the public sensorManager and lightSensor fields, as the light settings fragment does.
 */
package app.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import exceptions.SensorNotAvailableException;

import com.drabevan.clocksensors.R;

import logging.AppLog;

import prefs.PrefStore;

public final class LightSensorController implements SensorEventListener {
    public final Context context;
    public final PrefStore preferencesUtil;
    public final SensorManager sensorManager;
    /**
     * Stays null until registerLightSensor runs with the preference on.
     */
    public Sensor lightSensor;

    public LightSensorController(Context context) {
        this.context = context;
        this.sensorManager = (SensorManager) context.getSystemService(
                Context.SENSOR_SERVICE);
        this.preferencesUtil = new PrefStore(context);

    }

    public void registerLightSensor() {
        // With the preference off, nothing is registered and lightSensor keeps whatever value it
        // had.
        if (preferencesUtil.getBoolean("key.pref.sensor.light.enabled", false)) {
            lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            if (lightSensor != null) {
                sensorManager.registerListener(this, lightSensor,
                        SensorManager.SENSOR_DELAY_NORMAL);
            } else {
                String message = context.getResources().getString(R.string.pref_sensor_light_no_sensor);
                // sneakyThrow never returns, so the exception passes up as it is and callers catch
                // it as a plain Exception.
                throw sneakyThrow(new SensorNotAvailableException(message));
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
            // Floors the first value, so a reading of 12.7 is stored as 12.0.
            float lightValue = (float) Math.floor(event.values[0]);
            AppLog.debug("DevicesSensors.onSensorChanged(). Value Light Sensor: " + lightValue);
            preferencesUtil.putFloat("key.pref.sensor.light.current.value", lightValue);
        }
    }
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
