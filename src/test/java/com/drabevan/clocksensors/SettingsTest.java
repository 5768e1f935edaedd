/*
 * Robolectric tests of the settings screens reached from the drawer. They cover moving between
 * preference fragments, colour pickers, the foreground switch, colour reset, the analogic and
 * digital model choosers, the light-sensor switch and the next-alarm switch. Several tests then
 * check the effect on Home's clock or labels. A fresh activity is launched before each test, and
 * its controller is kept so pauseResume can cycle it. Helpers look preferences up on whatever
 * fragment is current, so pref and click act on the screen opened last. Each click idles the
 * looper, so the resulting fragment or dialog is in place before the next step.
 */
package com.drabevan.clocksensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.TwoStatePreference;
import androidx.recyclerview.widget.RecyclerView;

import analogclock.AnalogClockModel2;
import app.analogclock.StyledAnalogClock;
import app.clock.ModeClockView;

import com.drabevan.clocksensors.views.fragments.settings.*;
import com.rarepebble.colorpicker.ColorPreference;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "port")
public class SettingsTest {
    /**
     * A and D are the key prefixes for the analogic and digital clocks. entry and
     * resetBringsBackDefaultColours compare a prefix to A with ==, so callers pass these constants
     * themselves.
     */
    private static final String A = "key.pref.analogic.clock.", D = "key.pref.digital.clock.";
    private ActivityController<MainActivity> c;
    private MainActivity a;

    @Before
    public void start() {
        c = AppDriver.launch();
        a = c.get();
    }

    /**
     * Pauses and resumes the kept activity, then idles so the resumed fragment can redraw its
     * state.
     */
    private void pauseResume() {
        c.pause().resume();
        AppDriver.idle(100);
    }

    /** Opens Settings from the drawer, then each entry key in turn; returns the screen shown. */
    private PreferenceFragmentCompat open(String... keys) {
        AppDriver.pick(a, R.id.nav_settings);
        for (String key : keys) {
            click(key);
        }
        return screen();
    }

    private PreferenceFragmentCompat screen() {
        return (PreferenceFragmentCompat) AppDriver.current(a);
    }

    /**
     * The cast to T is unchecked; it returns null when the key is not on the current screen.
     */
    private <T extends Preference> T pref(String key) {
        return screen().findPreference(key);
    }

    private void click(String key) {
        pref(key).performClick();
        AppDriver.idle(100);
    }

    private boolean checked(String key) {
        return ((TwoStatePreference) pref(key)).isChecked();
    }

    /** The plain colour of the tile's row as the list shows it, 0 when it has none. */
    private int rowColour(String key) {
        // The row must already be laid out for findViewHolderForAdapterPosition to return it,
        // which is why the scroll loop idles after each scroll.
        RecyclerView list = screen().getListView();
        // Maps the key to its adapter position through the callback interface that the preference
        // adapter implements.
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(key);
        Drawable background = list.findViewHolderForAdapterPosition(position).itemView.getBackground();
        return background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0;
    }

    private void back() {
        a.getOnBackPressedDispatcher().onBackPressed();
        AppDriver.idle(100);
    }

    private String title() {
        return a.getSupportActionBar().getTitle().toString();
    }

    /**
     * Switches to Home and checks that exactly one clock view was added, then returns it.
     */
    private View homeClock() {
        AppDriver.pick(a, R.id.nav_home);
        LinearLayout container = a.findViewById(R.id.containerClock);
        assertEquals(1, container.getChildCount());
        return container.getChildAt(0);
    }

    /** Picks the colour at item in the picker of key and presses OK. */
    private void pick(String key, int item) {
        click(key);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, item, item);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(100);
    }

    /**
     * Only direct children of the current screen's root are searched; pickers inside nested groups
     * are not collected.
     */
    private List<ColorPreference> colours() {
        PreferenceGroup group = screen().getPreferenceScreen();
        List<ColorPreference> list = new ArrayList<>();
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            if (group.getPreference(i) instanceof ColorPreference) {
                list.add((ColorPreference) group.getPreference(i));
            }
        }
        return list;
    }

    /**
     * Gives the top-level settings key that opens the clock screen for prefix.
     */
    private static String entry(String prefix) {
        return prefix == A ? "key.pref.screen.analogic.clock" : "key.pref.screen.digital.clock";
    }

    private int stored(String key) {
        // Reads 0 for a key that was never stored.
        return AppDriver.prefs().getInt(key, 0);
    }

    @Test
    public void eachEntryOpensItsScreen() {
        assertTrue(open("key.pref.screen.analogic.clock") instanceof AnalogicClockPreferencesFragment);
        click("key.pref.screen.analogic.clock.000001");
        assertTrue(screen() instanceof AnalogicClock000001PreferencesFragment);
        back();
        click("key.pref.screen.analogic.clock.000002");
        assertTrue(screen() instanceof AnalogicClock000002PreferencesFragment);
        back();
        back();
        assertTrue(screen() instanceof AppPreferencesFragment);
        click("key.pref.screen.digital.clock");
        assertTrue(screen() instanceof DigitalClockPreferencesFragment);
        click("key.pref.screen.digital.clock.000001");
        assertTrue(screen() instanceof DigitalClock000001PreferencesFragment);
        back();
        back();
        click("key.pref.screen.alarms.clock");
        assertTrue(screen() instanceof AlarmsClockPreferencesFragment);
        back();
        click("key.pref.screen.sensor.light");
        assertTrue(screen() instanceof SensorLightPreferencerFragment);
    }

    @Test
    public void pickedColourIsStoredAndHomeClockDrawsIt() {
        // The digital screen is opened from the top-level screen after back, while the analogic
        // colour is later checked on Home.
        open("key.pref.screen.analogic.clock");
        pick(A + "000001.color.background", 3);
        assertEquals(Color.RED, stored(A + "000001.color.background"));
        back();
        click("key.pref.screen.digital.clock");
        pick(D + "000001.color.foreground", 8);
        assertEquals(Color.BLUE, stored(D + "000001.color.foreground"));
        StyledAnalogClock clock = (StyledAnalogClock) homeClock();
        // The stored analogic background colour reaches the clock Home draws.
        assertEquals(Color.RED, clock.backgroundColor);
    }

    /**
     * Background pickers are always enabled. The key ending ".foreground" is enabled only when
     * single is true, and every other picker only when single is false. For example, with single
     * false the ".foreground" picker gives true == false, so it is disabled.
     */
    private void assertForeground(String prefix, boolean single) {
        for (ColorPreference c : colours()) {
            String key = c.getKey();
            boolean enabled = key.endsWith(".background") || key.endsWith(".foreground") == single;
            assertEquals(key, enabled, c.isEnabled());
        }
        // The stored switch defaults to true when absent, matching the first check before any
        // click.
        assertEquals(single, AppDriver.prefs().getBoolean(prefix + "000001.color.foreground.switch", true));
    }

    @Test
    public void foregroundSwitchEnablesSingleColourOrPerPartColours() {
        open();
        for (String prefix : new String[] {A, D}) {
            String entry = entry(prefix);
            click(entry);
            assertForeground(prefix, true);
            click(prefix + "000001.color.foreground.switch");
            assertForeground(prefix, false);
            // Leaving and reopening the screen shows the switch state persists beyond the open
            // fragment.
            back();
            click(entry);
            assertForeground(prefix, false);
            click(prefix + "000001.color.foreground.switch");
            assertForeground(prefix, true);
            back();
        }
    }

    @Test
    public void resetBringsBackDefaultColours() {
        open();
        for (String prefix : new String[] {A, D}) {
            click(entry(prefix));
            List<ColorPreference> colours = colours();
            // Ten pickers on the analogic screen and six on the digital one.
            assertEquals(prefix == A ? 10 : 6, colours.size());
            for (ColorPreference c : colours) {
                // Every picker is set to blue first, so a reset that did nothing would fail.
                AppDriver.prefs().edit().putInt(c.getKey(), Color.BLUE).commit();
            }
            // Each screen's reset key is its entry key plus ".000001.color.reset".
            click(entry(prefix) + ".000001.color.reset");
            for (ColorPreference c : colours) {
                // Backgrounds return to black; other colours return to white on the analogic clock
                // and to red on the digital one.
                int expected = c.getKey().endsWith(".background") ? Color.BLACK : prefix == A ? Color.WHITE : Color.RED;
                assertEquals(c.getKey(), expected, stored(c.getKey()));
            }
            back();
        }
    }

    @Test
    public void analogicChooserSelectsOneModelAndHomeShowsIt() {
        open("key.pref.screen.analogic.clock", "key.pref.screen.analogic.clock.000001");
        // The title names the tile that is currently chosen for model 1.
        assertEquals("No numbers - Analogic clock model 1", title());
        int warning = a.getColor(R.color.bootstrap_brand_warning);
        // The chosen tile's row is painted with the brand warning colour.
        assertEquals(warning, rowColour(A + "model.1.a"));
        // Scrolled down, the last tile takes the first tile's row; it must not keep its colour.
        for (int row = 1; row < 6; row++) {
            // Scrolls one row at a time to row 5, idling after each step, so rows are recycled and
            // laid out.
            screen().getListView().scrollToPosition(row);
            AppDriver.idle(100);
        }
        assertNotEquals(warning, rowColour(A + "model.1.f"));
        String t = A + "model.1.c";
        click(t);
        // Selecting tile c leaves it the only one checked among a to f.
        for (char tile = 'a'; tile <= 'f'; tile++) {
            assertEquals(tile == 'c', checked(A + "model.1." + tile));
        }
        // The choice is stored both for model 1 and as the overall selected model.
        assertEquals(t, AppDriver.prefs().getString(A + "model.1.selected", null));
        assertEquals(t, AppDriver.prefs().getString(A + "model.selected", null));
        assertEquals("Roman numerals - Analogic clock model 1", title());
        // Clicking the chosen tile again keeps it checked rather than clearing it.
        click(t);
        assertTrue(checked(t));
        // The title must survive a pause and resume.
        pauseResume();
        assertEquals("Roman numerals - Analogic clock model 1", title());
        back();
        // The parent screen's title names the chosen model and tile.
        assertEquals("Analogic clock (MOD_A1.C)", title());
        // Home's analogic clock uses face style 2 for tile c.
        assertEquals(2, ((StyledAnalogClock) homeClock()).faceStyle);
    }

    @Test
    public void analogicModel2ChooserSelectsModel2ForHome() {
        open("key.pref.screen.analogic.clock", "key.pref.screen.analogic.clock.000002");
        click(A + "model.2.a");
        assertTrue(checked(A + "model.2.a"));
        // The title is checked only after a pause and resume, so it must come from the stored
        // choice.
        pauseResume();
        assertEquals("Model 2 - Analogic clock model 2", title());
        assertEquals(A + "model.2.a", AppDriver.prefs().getString(A + "model.selected", null));
        // Choosing model 2 makes Home add a different clock class.
        assertTrue(homeClock() instanceof AnalogClockModel2);
    }

    @Test
    @Config(qualifiers = "land")
    public void digitalChooserSelectsOneModelAndHomeShowsIt() {
        // Runs in landscape.
        open("key.pref.screen.digital.clock", "key.pref.screen.digital.clock.000001");
        assertEquals("12 h - Digital clock model 1", title());
        String b = D + "model.1.b";
        click(b);
        assertTrue(checked(b));
        assertFalse(checked(D + "model.1.a"));
        // The digital choice is stored under the digital prefix's overall selected key.
        assertEquals(b, AppDriver.prefs().getString(D + "model.selected", null));
        assertEquals("24 h - Digital clock model 1", title());
        click(b);
        assertTrue(checked(b));
        pauseResume();
        assertEquals("24 h - Digital clock model 1", title());
        back();
        assertEquals("Digital clock (MOD_D1.B)", title());
        // Home's digital clock uses mode 1 for tile b.
        assertEquals(1, ((ModeClockView) homeClock()).mode);
    }

    @Test
    public void lightSwitchTurnsOffWithoutSensorAndStaysOnWithOne() {
        String key = "key.pref.sensor.light.enabled";
        open("key.pref.screen.sensor.light");
        // With no light sensor, turning the switch on shows the no-sensor toast and leaves both
        // the stored value and the switch off.
        click(key);
        assertEquals(a.getString(R.string.pref_sensor_light_no_sensor), ShadowToast.getTextOfLatestToast());
        assertFalse(AppDriver.prefs().getBoolean(key, true));
        assertFalse(checked(key));
        // Clears the recorded toast, so the null check below only sees toasts from the second
        // click.
        ShadowToast.reset();
        shadowOf((SensorManager) a.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        // Once a light sensor is registered, the same click turns the switch on without a toast.
        click(key);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.prefs().getBoolean(key, false));
        assertTrue(checked(key));
    }

    @Test
    public void showNextAlarmSettingShowsHomeAlarmLabel() {
        open("key.pref.screen.alarms.clock");
        // Turning the next-alarm switch on makes Home's alarm label visible.
        click("key.pref.alarms.show.next.enabled");
        homeClock();
        assertEquals(View.VISIBLE, a.findViewById(R.id.textViewMovableNextAlarmClock).getVisibility());
    }
}
