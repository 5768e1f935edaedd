/*
 * Shows the light sensor settings and checks the enable switch against the hardware. Whenever the
 * enabled key turns true while the screen is resumed, it asks a LightSensorController to register
 * for light readings and then unregisters it at once. If registration throws, as it does when
 * there is no light sensor, it shows a toast, writes false back to the key and unchecks the
 * switch. The preference store and the controller are created in onCreateView. The change listener
 * is registered in onResume and removed in onPause.
 */
package com.drabevan.clocksensors.views.fragments.settings;

import androidx.core.content.res.ResourcesCompat;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.drabevan.clocksensors.R;

import app.sensors.LightSensorController;

import prefs.PrefStore;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.TwoStatePreference;

import kotlin.jvm.internal.Intrinsics;

import ui.ToastUtils;

public final class SensorLightPreferencerFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
    public LightSensorController sensorsController;
    public PrefStore preferencesUtil;

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.sensor_light_preferences, rootKey);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Throws at once when inflater is null, before any view work.
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        Resources resources = requireActivity().getResources();
        view.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.background_main2, requireActivity().getTheme()));
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        this.preferencesUtil = new PrefStore(requireContext());
        // The controller builds its own PrefStore on the same context and reads the same enabled
        // key when it registers.
        this.sensorsController = new LightSensorController(requireContext());
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Relies on onCreateView having set preferencesUtil, since onResume comes after it in the
        // fragment lifecycle.
        preferencesUtil.sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onPause() {
        super.onPause();
        preferencesUtil.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (Intrinsics.areEqual(key, "key.pref.sensor.light.enabled")) {
            PrefStore preferencesUtil  = this.preferencesUtil;
            // If the field is unset the method never goes on: throw null raises
            // NullPointerException unless throwUninitializedPropertyAccessException throws first.
            if (preferencesUtil == null) {
                Intrinsics.throwUninitializedPropertyAccessException("preferencesUtil");
                throw null;
            }
            // The store already holds the new value when this callback runs, so true means the
            // switch has just been turned on. Turning it off skips the probe.
            if (preferencesUtil.getBoolean("key.pref.sensor.light.enabled", false)) {
                try {
                    // Probe for a light sensor by registering and then releasing it
                    LightSensorController sensors = this.sensorsController;
                    if (sensors == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sensorsController");
                        throw null;
                    }
                    // registerLightSensor reads the same key, finds it true, and then either
                    // registers or throws SensorNotAvailableException unchecked, which the catch
                    // below receives as Exception.
                    sensors.registerLightSensor();
                    LightSensorController sensors2 = this.sensorsController;
                    if (sensors2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sensorsController");
                        throw null;
                    }
                    // Releases the registration straight away, so the probe leaves no listener
                    // running.
                    SensorManager sensorManager = sensors2.sensorManager;
                    if (sensorManager != null) {
                        Sensor sensor = sensors2.lightSensor;
                        if (sensor != null) {
                            sensorManager.unregisterListener(sensors2, sensor);
                        }
                    }
                } catch (Exception e) {
                    ToastUtils.show(requireContext(), getResources().getString(R.string.pref_sensor_light_no_sensor));
                    PrefStore preferencesUtil2 = this.preferencesUtil;
                    if (preferencesUtil2 != null) {
                        // Writing false fires this callback again for the same key. getBoolean
                        // then returns false, so the probe does not repeat.
                        preferencesUtil2.sharedPreferences.edit().putBoolean("key.pref.sensor.light.enabled", false).apply();
                        // The switch keeps its own state: turn it off too, or it shows on.
                        ((TwoStatePreference) findPreference("key.pref.sensor.light.enabled")).setChecked(false);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("preferencesUtil");
                        throw null;
                    }
                }
            }
        }
    }
}
