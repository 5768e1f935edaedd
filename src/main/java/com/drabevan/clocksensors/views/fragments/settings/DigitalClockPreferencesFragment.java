/*
 * Shows the digital clock settings screen and keeps its colour pickers in step with the foreground
 * switch. With the switch on, only the single foreground colour can be edited. With it off, that
 * picker is disabled and the separate AM-PM, hours, separator and minutes pickers are enabled
 * instead. onCreateView builds a lookup of the colour preferences. onResume applies the stored
 * switch state, starts listening for preference changes and puts the selected model code into the
 * action bar title, and onPause stops listening.
 */
package com.drabevan.clocksensors.views.fragments.settings;

import androidx.core.content.res.ResourcesCompat;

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

import androidx.appcompat.app.AppCompatActivity;

import listeners.PreferenceListener;

import androidx.preference.PreferenceFragmentCompat;

import java.util.HashMap;
import java.util.Locale;

public class DigitalClockPreferencesFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener
{

    public static final int INITIAL_STATE = 0;

    public PrefStore preferencesUtil;

    /**
     * Filled in onCreateView, keyed by preference key. applyForegroundSwitch reads it, so
     * onCreateView must have run before that method is called.
     */
    public HashMap colorPreferences;


    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {
        // Inflates the preference tree; findPreference calls made before this return null.
        setPreferencesFromResource(R.xml.digital_clock_preferences, rootKey);
        // Attach listeners to the model screen and the color reset preference
        findPreference("key.pref.screen.digital.clock.000001").setOnPreferenceClickListener(new PreferenceListener(this, 1));

        findPreference("key.pref.screen.digital.clock.000001.color.reset").setOnPreferenceClickListener(new PreferenceListener(this, 0));
    }

    /**
     * The foreground picker follows switchOn and the four per-part pickers follow its opposite,
     * while the background picker is left alone. For example, switchOn false disables the
     * foreground picker and enables the hours, minutes, separator and AM-PM pickers. A key missing
     * from colorPreferences gives null here, and setEnabled then throws NullPointerException.
     */
    public final void applyForegroundSwitch(boolean switchOn) {
        ColorPreference foregroundColor = (ColorPreference) colorPreferences.get("key.pref.digital.clock.000001.color.foreground");
        foregroundColor.setEnabled(switchOn);
        ColorPreference amPmColor = (ColorPreference) colorPreferences.get("key.pref.digital.clock.000001.color.foreground.am.pm");
        boolean switchOff = !switchOn;
        amPmColor.setEnabled(switchOff);
        ColorPreference hoursColor = (ColorPreference) colorPreferences.get("key.pref.digital.clock.000001.color.foreground.hours");
        hoursColor.setEnabled(switchOff);
        ColorPreference separatorColor = (ColorPreference) colorPreferences.get("key.pref.digital.clock.000001.color.foreground.separator.hours.minutes");
        separatorColor.setEnabled(switchOff);
        ColorPreference minutesColor = (ColorPreference) colorPreferences.get("key.pref.digital.clock.000001.color.foreground.minutes");
        minutesColor.setEnabled(switchOff);
    }


    @Override
    public final void onDisplayPreferenceDialog(Preference preference)
    {
        // ColorPreference entries go to their own showDialog(this); every other entry keeps the
        // superclass handling.
        if (preference instanceof ColorPreference) {
            ((ColorPreference) preference).showDialog(this);
        } else {
            super.onDisplayPreferenceDialog(preference);
        }
    }


    @Override
    public final void onPause()
    {
        super.onPause();

        // Undoes the registration made in onResume, so no callback arrives after this point.
        this.preferencesUtil.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
    }


    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        // onCreatePreferences has already run during onCreate, so the findPreference lookups below
        // find the inflated entries.
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        view.setBackground(ResourcesCompat.getDrawable(this.getActivity().getResources(), R.drawable.background_main2, this.getActivity().getTheme()));

        // These calls change the activity's window and orientation, not the fragment, so they stay
        // in force after this screen is left: the display may sleep, and rotation follows the
        // user's setting.
        this.requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);

        // onResume and onPause use this store, so they rely on onCreateView having run first,
        // which the fragment lifecycle ensures.
        this.preferencesUtil = new PrefStore(this.getContext());

        // Raw map from preference key to its ColorPreference; a key absent from the XML maps to
        // null.
        this.colorPreferences = new HashMap();
        // Background color
        colorPreferences.put("key.pref.digital.clock.000001.color.background", (ColorPreference) findPreference("key.pref.digital.clock.000001.color.background"));

        // Foreground color
        colorPreferences.put("key.pref.digital.clock.000001.color.foreground", (ColorPreference) findPreference("key.pref.digital.clock.000001.color.foreground"));

        // AM-PM color
        colorPreferences.put("key.pref.digital.clock.000001.color.foreground.am.pm", (ColorPreference) findPreference("key.pref.digital.clock.000001.color.foreground.am.pm"));

        // Hours color
        colorPreferences.put("key.pref.digital.clock.000001.color.foreground.hours", (ColorPreference) findPreference("key.pref.digital.clock.000001.color.foreground.hours"));

        // Hours-minutes separator color
        colorPreferences.put("key.pref.digital.clock.000001.color.foreground.separator.hours.minutes", (ColorPreference) findPreference("key.pref.digital.clock.000001.color.foreground.separator.hours.minutes"));

        // Minutes color
        colorPreferences.put("key.pref.digital.clock.000001.color.foreground.minutes", (ColorPreference) findPreference("key.pref.digital.clock.000001.color.foreground.minutes"));

        return view;
    }


    @Override
    public final void onResume()
    {
        super.onResume();

        // The default of true makes the single foreground colour active when the switch has never
        // been stored. The stored state is applied before the listener is registered, so this call
        // does not wait for a change callback.
        applyForegroundSwitch(preferencesUtil.getBoolean("key.pref.digital.clock.000001.color.foreground.switch", true));

        this.preferencesUtil.sharedPreferences.registerOnSharedPreferenceChangeListener(this);

        String title = requireContext().getString(R.string.gen_digital_clock);
        String selectedModel = preferencesUtil.getString("key.pref.digital.clock.model.selected",
                "key.pref.digital.clock.model.1.a");
        if (selectedModel != null) {
            // Model suffix after the "key.pref.digital.clock.model." prefix
            selectedModel = "MOD_D" + selectedModel.substring(29).toUpperCase(Locale.ROOT);
            // With the default key.pref.digital.clock.model.1.a, the suffix is "1.a", so the title
            // ends in " (MOD_D1.A)".
            title = title + " (" + selectedModel + ")";
            ((AppCompatActivity) requireActivity()).getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the foreground switch key is acted on, and every other key is ignored. The new
        // value is read from the SharedPreferences passed in, with the same true default that
        // onResume uses.
        switch (key) {
            case "key.pref.digital.clock.000001.color.foreground.switch":
                applyForegroundSwitch(sharedPreferences.getBoolean("key.pref.digital.clock.000001.color.foreground.switch", true));
                return;
        }
    }
}
