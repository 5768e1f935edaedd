/*
 * Click listener for the digital clock settings screen: depending on code, it either resets that
 * screen's colour preferences or opens the digital model chooser.
 */
package listeners;

import android.graphics.Color;

import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.Preference;

import com.drabevan.clocksensors.R;
import com.drabevan.clocksensors.views.fragments.settings.DigitalClockPreferencesFragment;

import preferenceclicks.AnalogicClockClickListener;

/** On the digital clock screen: 0 resets the colours, 1 opens the model chooser. */
public final class PreferenceListener implements Preference.OnPreferenceClickListener {

    private final DigitalClockPreferencesFragment fragment;
    private final int code;

    public PreferenceListener(DigitalClockPreferencesFragment fragment, int code) {
        this.fragment = fragment;
        this.code = code;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Code 0 resets every key in colorPreferences: keys ending in ".background" become black
        // and the rest become red. Any other code navigates.
        if (code == 0) {
            AnalogicClockClickListener.resetColors(fragment, fragment.colorPreferences.keySet(), Color.RED);
        } else {
            NavHostFragment.findNavController(fragment).navigate(R.id.nav_settings_digital_clock_000001);
        }
        // Returning true marks the click as handled.
        return true;
    }
}
