package preferenceclicks;

import android.content.SharedPreferences;
import android.graphics.Color;

import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.drabevan.clocksensors.R;
import com.drabevan.clocksensors.views.fragments.settings.AnalogicClockPreferencesFragment;

import prefs.PrefStore;

/** On the analogic clock screen: 0 opens the model 1 chooser, 1 resets the colours, 2 opens the model 2 chooser. */
public final class AnalogicClockClickListener implements Preference.OnPreferenceClickListener {

    private final AnalogicClockPreferencesFragment fragment;
    private final int code;

    public AnalogicClockClickListener(AnalogicClockPreferencesFragment fragment, int code) {
        this.fragment = fragment;
        this.code = code;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (code == 1) {
            resetColors(fragment, fragment.colorPreferences.keySet(), Color.WHITE);
        } else {
            NavHostFragment.findNavController(fragment).navigate(code == 0
                    ? R.id.nav_settings_analogic_clock_000001 : R.id.nav_settings_analogic_clock_000002);
        }
        return true;
    }

    /**
     * Stores black under the ".background" key and foreground under the others, then rebinds the
     * list so each ColorPreference shows its stored colour again.
     */
    public static void resetColors(PreferenceFragmentCompat fragment, Iterable keys, int foreground) {
        SharedPreferences.Editor editor = new PrefStore(fragment.requireContext()).sharedPreferences.edit();
        for (Object key : keys) {
            editor.putInt((String) key, ((String) key).endsWith(".background") ? Color.BLACK : foreground);
        }
        editor.apply();
        fragment.getListView().getAdapter().notifyDataSetChanged();
    }
}
