package com.drabevan.clocksensors.views.fragments.settings;

import a0.i_2;
import a0.p_2;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.preference.Preference;

import com.rarepebble.colorpicker.ColorPreference;
import com.drabevan.clocksensors.R;

import prefs.PrefStore;

import f.n_2;

import preferenceclicks.AnalogicClockClickListener;

import j1.t_2;

import java.util.HashMap;
import java.util.Locale;

/**
 * Listens to shared preferences only between E() and D(), and keeps the per-part foreground colors
 * in step with the switch.
 */
public class AnalogicClockPreferencesFragment extends t_2 implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static final int defaultIndex = 0;
    public HashMap colorPreferences;
    public PrefStore settings;

    @Override
    public final void D() {
        this.D = true;
        // Undoes the registration made in E(), so switch changes stop reaching this fragment.
        settings.preferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void E() {
        this.D = true;

        // The default true must match the one in onSharedPreferenceChanged, so the initial state
        // and later changes agree.
        boolean isForegroundSwitchEnabled = settings.getBoolean("key.pref.analogic.clock.000001.color.foreground.switch", true);
        // Applies the current switch state once, because the listener registered next only sees
        // later changes.
        setForegroundEnabled(isForegroundSwitchEnabled);

        settings.preferences.registerOnSharedPreferenceChangeListener(this);

        String title = O().getString(R.string.gen_analogic_clock);
        String default_personal_type = "key.pref.analogic.clock.model.1.a";
        String personalTypeModel = settings.getString("key.pref.analogic.clock.model.selected", default_personal_type);
        // The title is changed only when a model key is present.
        if (personalTypeModel != null) {
            // Keeps the part after "key.pref.analogic.clock.model."
            String personalTypePart = personalTypeModel.substring("key.pref.analogic.clock".length());
            // Requires a stored value at least 30 characters long, else substring throws. Example:
            // "key.pref.analogic.clock.model.1.a" gives ".model.1.a", then "1.a", then "MOD_A1.A".
            String model = "MOD_A" + personalTypePart.substring(7).toUpperCase(Locale.ROOT);
            title = title + " (" + model + ")";
            (((n_2) M()).n()).s2(title);
        }
    }

    @Override
    public final void V(String s) {
        W(s, R.xml.analogic_clock_preferences);

        M().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        M().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        // One listener class serves all three keys, told apart only by the second argument 0, 1 or
        // 2.
        U("key.pref.screen.analogic.clock.000001").f = new AnalogicClockClickListener(this, 0);
        U("key.pref.screen.analogic.clock.000001.color.reset").f = new AnalogicClockClickListener(this, 1);
        U("key.pref.screen.analogic.clock.000002").f = new AnalogicClockClickListener(this, 2);
    }

    /**
     * Needs colorPreferences from y(), or it throws NullPointerException. The single foreground
     * color receives enabled, and the eight per-part colors receive its inverse, so the two groups
     * always get opposite values.
     */
    public final void setForegroundEnabled(boolean enabled) {
        ((ColorPreference) colorPreferences.get("key.pref.analogic.clock.000001.color.foreground")).z(enabled);
        ((ColorPreference) colorPreferences.get("key.pref.analogic.clock.000001.color.foreground.hours")).z(!enabled);
        ((ColorPreference) colorPreferences.get("key.pref.analogic.clock.000001.color.foreground.minutes")).z(!enabled);
        ((ColorPreference) colorPreferences.get("key.pref.analogic.clock.000001.color.foreground.seconds")).z(!enabled);
        ((ColorPreference) colorPreferences.get("key.pref.analogic.clock.000001.color.foreground.secondary.mark")).z(!enabled);
        ((ColorPreference) colorPreferences.get("key.pref.analogic.clock.000001.color.foreground.main.mark")).z(!enabled);
        ((ColorPreference) colorPreferences.get("key.pref.analogic.clock.000001.color.foreground.circle.center")).z(!enabled);
        ((ColorPreference) colorPreferences.get("key.pref.analogic.clock.000001.color.foreground.circle.border")).z(!enabled);
        ((ColorPreference) colorPreferences.get("key.pref.analogic.clock.000001.color.foreground.number")).z(!enabled);
    }

    @Override
    public final void c(Preference preference) {
        // ColorPreference instances are routed to their own E(this). Every other preference type
        // falls back to the superclass.
        if (preference instanceof ColorPreference) {
            ((ColorPreference) preference).E(this);
        } else {
            super.c(preference);
        }
    }

    @Override
    public final View y(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View v = super.y(inflater, container, bundle);
        ThreadLocal threadLocal = p_2.a;
        v.setBackground(i_2.a(h().getResources(), R.drawable.background_main2, h().getTheme()));
        settings = new PrefStore(j());
        // Keys must match those read in setForegroundEnabled; a missing entry makes that cast
        // throw. The background entry is stored but never toggled.
        colorPreferences = new HashMap();
        colorPreferences.put("key.pref.analogic.clock.000001.color.background", U("key.pref.analogic.clock.000001.color.background"));
        colorPreferences.put("key.pref.analogic.clock.000001.color.foreground", U("key.pref.analogic.clock.000001.color.foreground"));
        colorPreferences.put("key.pref.analogic.clock.000001.color.foreground.hours", U("key.pref.analogic.clock.000001.color.foreground.hours"));
        colorPreferences.put("key.pref.analogic.clock.000001.color.foreground.minutes", U("key.pref.analogic.clock.000001.color.foreground.minutes"));
        colorPreferences.put("key.pref.analogic.clock.000001.color.foreground.seconds", U("key.pref.analogic.clock.000001.color.foreground.seconds"));
        colorPreferences.put("key.pref.analogic.clock.000001.color.foreground.secondary.mark", U("key.pref.analogic.clock.000001.color.foreground.secondary.mark"));
        colorPreferences.put("key.pref.analogic.clock.000001.color.foreground.main.mark", U("key.pref.analogic.clock.000001.color.foreground.main.mark"));
        colorPreferences.put("key.pref.analogic.clock.000001.color.foreground.circle.center", U("key.pref.analogic.clock.000001.color.foreground.circle.center"));
        colorPreferences.put("key.pref.analogic.clock.000001.color.foreground.circle.border", U("key.pref.analogic.clock.000001.color.foreground.circle.border"));
        colorPreferences.put("key.pref.analogic.clock.000001.color.foreground.number", U("key.pref.analogic.clock.000001.color.foreground.number"));
        return v;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        String switchKey = "key.pref.analogic.clock.000001.color.foreground.switch";
        // Every key other than the foreground switch is ignored.
        if (key.equals(switchKey)) {
            boolean isForegroundSwitchEnabled = sharedPreferences.getBoolean(switchKey, true);
            setForegroundEnabled(isForegroundSwitchEnabled);
        }
    }
}
