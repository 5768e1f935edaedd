/*
 * Edits the first analog clock's colors and opens its sub-screens. onCreatePreferences loads the
 * preference tree and wires three click listeners, and onCreateView then maps ten color keys to
 * their preferences. Between onResume and onPause the fragment listens to shared preferences. When
 * the foreground switch changes, setForegroundEnabled enables either the single foreground color
 * or the eight per-part colors. onResume also builds the action bar title from the stored model
 * key, and color preferences open their own dialog instead of the library's.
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

import preferenceclicks.AnalogicClockClickListener;

import androidx.preference.PreferenceFragmentCompat;

import java.util.HashMap;
import java.util.Locale;

/**
 * Listens to shared preferences only from onResume to onPause, and keeps the per-part colors
 * in step with the switch.
 */
public class AnalogicClockPreferencesFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static final int defaultIndex = 0;
    /**
     * Maps each color key to its preference and is filled in onCreateView. It is a raw HashMap, so
     * every read is cast.
     */
    public HashMap colorPreferences;
    /**
     * Created in onCreateView and used by onResume and onPause, so both rely on the view having
     * been created first.
     */
    public PrefStore settings;

    @Override
    public final void onPause() {
        super.onPause();
        // Undoes the registration made in onResume, so switch changes stop reaching this fragment.
        settings.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Syncs the enabled states with the stored switch before listening, so a change made while
        // paused still shows. An unset switch counts as true.
        boolean isForegroundSwitchEnabled = settings.getBoolean("key.pref.analogic.clock.000001.color.foreground.switch", true);
        setForegroundEnabled(isForegroundSwitchEnabled);

        // Registered only after the sync above, and removed again in onPause.
        settings.sharedPreferences.registerOnSharedPreferenceChangeListener(this);

        String title = requireContext().getString(R.string.gen_analogic_clock);
        String defaultPersonalType = "key.pref.analogic.clock.model.1.a";
        // Falls back to the first model of the first analog clock when nothing is stored.
        String personalTypeModel = settings.getString("key.pref.analogic.clock.model.selected", defaultPersonalType);
        if (personalTypeModel != null) {
            // Keeps the part after "key.pref.analogic.clock.model."
            String personalTypePart = personalTypeModel.substring("key.pref.analogic.clock".length());
            // The cut goes by length and does not match the prefix, so the stored value needs at
            // least 30 characters. For the default, substring(23) gives ".model.1.a", substring(7)
            // of that gives "1.a", and model reads "MOD_A1.A".
            String model = "MOD_A" + personalTypePart.substring(7).toUpperCase(Locale.ROOT);
            // If gen_analogic_clock is X, the bar shows "X (MOD_A1.A)".
            title = title + " (" + model + ")";
            ((AppCompatActivity) requireActivity()).getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String s) {
        setPreferencesFromResource(R.xml.analogic_clock_preferences, s);

        // The window flag and the orientation are set here, when the preferences are created,
        // rather than in onCreateView.
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        // Each of the three listeners holds this fragment and gets its own index, 0, 1 or 2. A key
        // missing from the XML makes findPreference return null, and the call throws here.
        findPreference("key.pref.screen.analogic.clock.000001").setOnPreferenceClickListener(new AnalogicClockClickListener(this, 0));
        findPreference("key.pref.screen.analogic.clock.000001.color.reset").setOnPreferenceClickListener(new AnalogicClockClickListener(this, 1));
        findPreference("key.pref.screen.analogic.clock.000002").setOnPreferenceClickListener(new AnalogicClockClickListener(this, 2));
    }

    /**
     * Needs colorPreferences from onCreateView, else it throws NullPointerException. The foreground
     * color receives enabled, and the eight per-part colors receive its inverse, so the two groups
     * always get opposite values.
     */
    public final void setForegroundEnabled(boolean enabled) {
        ((ColorPreference) colorPreferences.get("key.pref.analogic.clock.000001.color.foreground")).setEnabled(enabled);
        ((ColorPreference) colorPreferences.get("key.pref.analogic.clock.000001.color.foreground.hours")).setEnabled(!enabled);
        ((ColorPreference) colorPreferences.get("key.pref.analogic.clock.000001.color.foreground.minutes")).setEnabled(!enabled);
        ((ColorPreference) colorPreferences.get("key.pref.analogic.clock.000001.color.foreground.seconds")).setEnabled(!enabled);
        ((ColorPreference) colorPreferences.get("key.pref.analogic.clock.000001.color.foreground.secondary.mark")).setEnabled(!enabled);
        ((ColorPreference) colorPreferences.get("key.pref.analogic.clock.000001.color.foreground.main.mark")).setEnabled(!enabled);
        ((ColorPreference) colorPreferences.get("key.pref.analogic.clock.000001.color.foreground.circle.center")).setEnabled(!enabled);
        ((ColorPreference) colorPreferences.get("key.pref.analogic.clock.000001.color.foreground.circle.border")).setEnabled(!enabled);
        ((ColorPreference) colorPreferences.get("key.pref.analogic.clock.000001.color.foreground.number")).setEnabled(!enabled);
    }

    @Override
    public final void onDisplayPreferenceDialog(Preference preference) {
        // ColorPreference instances are routed to their own showDialog(this). Every other
        // preference type falls back to the superclass.
        if (preference instanceof ColorPreference) {
            ((ColorPreference) preference).showDialog(this);
        } else {
            super.onDisplayPreferenceDialog(preference);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // super builds the list view. The preferences already exist because onCreatePreferences
        // ran earlier, during onCreate, so findPreference below finds them.
        View v = super.onCreateView(inflater, container, bundle);
        v.setBackground(ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.background_main2, getActivity().getTheme()));
        settings = new PrefStore(getContext());
        colorPreferences = new HashMap();
        // The background color is stored here, but setForegroundEnabled never toggles it.
        colorPreferences.put("key.pref.analogic.clock.000001.color.background", findPreference("key.pref.analogic.clock.000001.color.background"));
        colorPreferences.put("key.pref.analogic.clock.000001.color.foreground", findPreference("key.pref.analogic.clock.000001.color.foreground"));
        colorPreferences.put("key.pref.analogic.clock.000001.color.foreground.hours", findPreference("key.pref.analogic.clock.000001.color.foreground.hours"));
        colorPreferences.put("key.pref.analogic.clock.000001.color.foreground.minutes", findPreference("key.pref.analogic.clock.000001.color.foreground.minutes"));
        colorPreferences.put("key.pref.analogic.clock.000001.color.foreground.seconds", findPreference("key.pref.analogic.clock.000001.color.foreground.seconds"));
        colorPreferences.put("key.pref.analogic.clock.000001.color.foreground.secondary.mark", findPreference("key.pref.analogic.clock.000001.color.foreground.secondary.mark"));
        colorPreferences.put("key.pref.analogic.clock.000001.color.foreground.main.mark", findPreference("key.pref.analogic.clock.000001.color.foreground.main.mark"));
        colorPreferences.put("key.pref.analogic.clock.000001.color.foreground.circle.center", findPreference("key.pref.analogic.clock.000001.color.foreground.circle.center"));
        colorPreferences.put("key.pref.analogic.clock.000001.color.foreground.circle.border", findPreference("key.pref.analogic.clock.000001.color.foreground.circle.border"));
        colorPreferences.put("key.pref.analogic.clock.000001.color.foreground.number", findPreference("key.pref.analogic.clock.000001.color.foreground.number"));
        return v;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        String switchKey = "key.pref.analogic.clock.000001.color.foreground.switch";
        // Every other key is ignored. The switch is read again with true as its default, the same
        // default onResume uses.
        if (key.equals(switchKey)) {
            boolean isForegroundSwitchEnabled = sharedPreferences.getBoolean(switchKey, true);
            setForegroundEnabled(isForegroundSwitchEnabled);
        }
    }
}
