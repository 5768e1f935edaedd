/*
 * Robolectric tests of MainActivity itself: it opens on Home with an analog clock, holds its
 * splash for about two seconds, and opens the drawer from the toolbar. Drawer items either swap
 * the shown fragment or fire intents, and store and web items fall back to a web page and then to
 * a warning dialog. JUnit builds a new test instance per method, so the field a gives each test
 * its own freshly started activity. started picks a drawer item and reads the next intent
 * Robolectric recorded for that activity.
 */
package com.drabevan.clocksensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.drabevan.clocksensors.AppDriver.pick;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.provider.AlarmClock;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.analogclock.StyledAnalogClock;

import com.drabevan.clocksensors.views.fragments.about.AboutFragment;
import com.drabevan.clocksensors.views.fragments.help.HelpFragment;
import com.drabevan.clocksensors.views.fragments.home.HomeFragment;
import com.drabevan.clocksensors.views.fragments.settings.AppPreferencesFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "port")
public class MainActivityTest {
    private final MainActivity a = AppDriver.start();

    /**
     * Returns null when the picked item started no activity.
     */
    private Intent started(int item) {
        pick(a, item);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Checks the most recent dialog: it is showing, carries the given message, and its positive
     * button reads the app's OK text.
     */
    private void assertWarning(int message) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(a.getString(message), ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        assertEquals(a.getString(R.string.gen_ok), d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void startsOnHomeWithAClock() {
        assertTrue(AppDriver.current(a) instanceof HomeFragment);
        LinearLayout container = a.findViewById(R.id.containerClock);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof StyledAnalogClock);
    }

    @Test
    public void splashHoldsAboutTwoSeconds() {
        // Taken before the activity is built, so the idle below ends a fixed time after creation
        // began rather than after it finished.
        long t0 = SystemClock.uptimeMillis();
        MainActivity b = Robolectric.buildActivity(MainActivity.class).create().get();
        View content = b.findViewById(android.R.id.content);
        // Idles until 1950 ms after t0.
        AppDriver.idle(t0 + 1950 - SystemClock.uptimeMillis());
        // dispatchOnPreDraw returns true when a listener cancels drawing, so at 1950 ms the splash
        // is still holding the content back.
        assertTrue(content.getViewTreeObserver().dispatchOnPreDraw());
        AppDriver.idle(100);
        // About 100 ms later, past two seconds, drawing is no longer cancelled.
        assertFalse(content.getViewTreeObserver().dispatchOnPreDraw());
    }

    @Test
    public void toolbarButtonOpensTheDrawer() {
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        // Clicks every ImageButton in the toolbar; the drawer toggle is one of them.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        AppDriver.idle(1000);
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        drawer.computeScroll(); // the animation frame that Robolectric does not draw
        // Runs the tasks posted by that animation frame, so the drawer reports itself open.
        AppDriver.idle(0);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void drawerShowsEachScreenAndChecksItsItem() {
        // items and screens are parallel arrays matched by index. Home comes last, so each pick
        // starts from a screen other than its own.
        int[] items = {R.id.nav_settings, R.id.nav_about, R.id.nav_help, R.id.nav_home};
        Class<?>[] screens = {AppPreferencesFragment.class, AboutFragment.class, HelpFragment.class, HomeFragment.class};
        NavigationView nav = a.findViewById(R.id.nav_view);
        for (int i = 0; i < items.length; i++) {
            pick(a, items[i]);
            assertEquals(screens[i], AppDriver.current(a).getClass());
            assertEquals(items[i], nav.getCheckedItem().getItemId());
        }
    }

    @Test
    public void alarmsShowsTheAlarmClock() {
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, started(R.id.nav_alarms).getAction());
    }

    @Test
    public void playStoreOpensTheStorePage() {
        // The store item opens the app's page through the market scheme, using the activity's own
        // package name.
        assertEquals("market://details?id=" + a.getPackageName(), started(R.id.nav_play_store).getDataString());
    }

    @Test
    public void webOpensTheDevelopersPage() {
        Intent intent = started(R.id.nav_web);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(a.getString(R.string.app_dev_web), intent.getDataString());
    }

    @Test
    public void storeAndWebFallBackToTheWebPageThenAWarning() throws Exception {
        // From here, starting an activity throws when nothing resolves the intent. With no
        // handlers registered, the store item falls back to the web page, that also fails, and a
        // warning appears; the web item alone warns with its own message.
        shadowOf(a.getApplication()).checkActivities(true);
        pick(a, R.id.nav_play_store);
        assertWarning(R.string.gen_no_play_store_no_web);
        pick(a, R.id.nav_web);
        assertWarning(R.string.gen_no_web);

        // Registers one activity that handles VIEW intents with the DEFAULT category for https
        // data, so the store item's web fallback now resolves.
        ShadowPackageManager pm = shadowOf(a.getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        pm.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        pm.addIntentFilterForActivity(browser, filter);
        // The store item then starts the store's https page for the same package.
        assertEquals("https://play.google.com/store/apps/details?id=" + a.getPackageName(),
                started(R.id.nav_play_store).getDataString());
    }

    @Test
    public void closeAppFinishes() {
        // The close item finishes the activity.
        pick(a, R.id.nav_close_app);
        assertTrue(a.isFinishing());
    }
}
