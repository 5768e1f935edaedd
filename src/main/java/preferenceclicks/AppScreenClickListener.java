/*
 * Click listener that opens one of four settings screens, using code as an index into
 * DESTINATIONS.
 */
package preferenceclicks;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.Preference;

import com.drabevan.clocksensors.R;

/** Opens a settings screen: 0 analogic clock, 1 alarms, 2 digital clock, 3 light sensor. */
public final class AppScreenClickListener implements Preference.OnPreferenceClickListener {

    /**
     * The order must match the codes, from 0 (analogic clock) to 3 (light sensor). A code outside
     * 0–3 throws ArrayIndexOutOfBoundsException when clicked.
     */
    private static final int[] DESTINATIONS = {R.id.nav_settings_analogic_clock, R.id.nav_settings_alarms_clock,
            R.id.nav_settings_digital_clock, R.id.nav_settings_sensor_light};

    private final Fragment fragment;
    private final int code;

    public AppScreenClickListener(Fragment fragment, int code) {
        this.fragment = fragment;
        this.code = code;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        NavHostFragment.findNavController(fragment).navigate(DESTINATIONS[code]);
        return true;
    }
}
