package listeners;

import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import com.drabevan.clocksensors.views.fragments.settings.AnalogicClock000001PreferencesFragment;
import com.drabevan.clocksensors.views.fragments.settings.AnalogicClock000002PreferencesFragment;
import com.drabevan.clocksensors.views.fragments.settings.DigitalClock000001PreferencesFragment;

import java.util.List;

import prefs.PrefStore;

/**
 * Model tiles of the choosers: 5 analogic model 1, 6 analogic model 2, 7 digital. Checking a tile
 * (or a checked one) selects it and unchecks the others; unchecking a tile is refused.
 */
public final class CheckBoxChangeListener implements Preference.OnPreferenceChangeListener {

    private final int code;
    private final Fragment fragment;

    public CheckBoxChangeListener(int code, Fragment fragment) {
        this.code = code;
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // A click on a checked tile is refused as an uncheck but still selects that tile: the lone
        // model-2 tile is checked from the start, and a tile stays checked when the other
        // analogic chooser takes Home's model, so it could not be chosen otherwise.
        if (code == 5) {
            AnalogicClock000001PreferencesFragment screen = (AnalogicClock000001PreferencesFragment) fragment;
            select(preference, screen.modelCheckBoxes, "key.pref.analogic.clock.model.1.selected");
            screen.updateTitle();
        } else if (code == 6) {
            AnalogicClock000002PreferencesFragment screen = (AnalogicClock000002PreferencesFragment) fragment;
            select(preference, screen.modelCheckBoxes, "key.pref.analogic.clock.model.2.selected");
            screen.updateTitle();
        } else {
            DigitalClock000001PreferencesFragment screen = (DigitalClock000001PreferencesFragment) fragment;
            select(preference, screen.modelCheckBoxes, "key.pref.digital.clock.model.selected");
            screen.updateTitle();
        }
        return Boolean.TRUE.equals(newValue);
    }

    /** Unchecks the other tiles and stores the tile's key as the screen's choice (and Home's, for analogic). */
    private void select(Preference tile, List tiles, String selectedKey) {
        for (Object other : tiles) {
            if (other != tile) {
                ((CheckBoxPreference) other).setChecked(false);
            }
        }
        SharedPreferences.Editor editor = new PrefStore(fragment.requireContext()).sharedPreferences.edit();
        editor.putString(selectedKey, tile.getKey());
        if (code != 7) {
            editor.putString("key.pref.analogic.clock.model.selected", tile.getKey());
        }
        editor.apply();
    }
}
