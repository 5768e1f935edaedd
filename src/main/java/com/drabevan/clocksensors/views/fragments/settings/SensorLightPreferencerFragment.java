package com.drabevan.clocksensors.views.fragments.settings;

import a0.i_2;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabevan.clocksensors.R;

import app.sensors.LightSensorController;

import preferences.PrefStore;

import j1.t_2;

import n2.a_2;

import ui.ToastUtils;

/**
 * Settings screen for the light sensor. Turning the enabled flag on probes for a light sensor, and
 * the flag is turned back off when the probe fails.
 */
public final class SensorLightPreferencerFragment extends t_2 implements SharedPreferences.OnSharedPreferenceChangeListener {
    public LightSensorController sensorsController;
    public PrefStore preferencesUtil;

    @Override
    public final void V(String rootKey) {
        W(rootKey, R.xml.sensor_light_preferences);
    }

    @Override
    public final View y(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        a_2.F("inflater", layoutInflater);
        View view = super.y(layoutInflater, viewGroup, bundle);
        Resources resources = M().getResources();
        view.setBackground(i_2.a(resources, R.drawable.background_main2, M().getTheme()));
        M().getWindow().clearFlags(128);
        M().setRequestedOrientation(13);
        // Both are created on every view creation. onSharedPreferenceChanged throws if it runs
        // before this.
        this.preferencesUtil = new PrefStore(O());
        this.sensorsController = new LightSensorController(O());
        return view;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (a_2.j(key, "key.pref.sensor.light.enabled")) {
            PrefStore preferencesUtil  = this.preferencesUtil;
            // If the field is unset the method never goes on: throw null raises
            // NullPointerException unless a_2.F2 throws first.
            if (preferencesUtil == null) {
                a_2.F2("preferencesUtil");
                throw null;
            }
            // Only a change to true is acted on; turning the flag off needs no probe.
            if (preferencesUtil.getBoolean("key.pref.sensor.light.enabled", false)) {
                try {
                    // Probe for a light sensor by registering and then releasing it
                    LightSensorController sensors = this.sensorsController;
                    if (sensors == null) {
                        a_2.F2("sensorsController");
                        throw null;
                    }
                    // registerLightSensor reads the same flag, which is already true here, and
                    // throws when the device has no light sensor.
                    sensors.registerLightSensor();
                    LightSensorController sensors2 = this.sensorsController;
                    if (sensors2 == null) {
                        a_2.F2("sensorsController");
                        throw null;
                    }
                    // Unregistering right away leaves no listener running after a successful
                    // probe.
                    SensorManager sensorManager = sensors2.sensorManager;
                    if (sensorManager != null) {
                        Sensor sensor = sensors2.lightSensor;
                        if (sensor != null) {
                            sensorManager.unregisterListener(sensors2, sensor);
                        }
                    }
                } catch (Exception e) {
                    ToastUtils.show(O(), n().getString(R.string.pref_sensor_light_no_sensor));
                    // Writing false changes the same key again. If this listener is registered it
                    // re-enters, and the false value stops it at the check above, so it cannot
                    // loop.
                    PrefStore preferencesUtil2 = this.preferencesUtil;
                    if (preferencesUtil2 != null) {
                        preferencesUtil2.sharedPreferences.edit().putBoolean("key.pref.sensor.light.enabled", false).apply();
                    } else {
                        a_2.F2("preferencesUtil");
                        throw null;
                    }
                }
            }
        }
    }
}
