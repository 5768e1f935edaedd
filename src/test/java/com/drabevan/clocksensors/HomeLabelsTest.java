/*
 * Robolectric tests that start the main activity through AppDriver and check three parts of its
 * Home screen. The first is the movable menu button: where it sits in each orientation and when it
 * hides. The second is the light-sensor label, fed by a shadow sensor, and the third is the
 * next-alarm label, formatted from preferences. Home updates some of these from its own threads,
 * so the checks poll through await, which idles the main looper and sleeps between tries. Some
 * tests change the default time zone or the uncaught-exception handler, which are global to the
 * process, so restore puts both back after each test.
 */
package com.drabevan.clocksensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabevan.clocksensors.views.fragments.home.HomeFragment;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

/** Issue 4: Home's movable menu button, light-sensor label and next-alarm label. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "port")
public class HomeLabelsTest {
    /**
     * Prefix of the saved button position; tests complete it with an orientation and an axis, such
     * as "portrait.x" or "landscape.y".
     */
    private static final String FAB = "key.pref.home.fabmovable.mainmenu.";
    /**
     * Prefix of the alarm-label settings; alarmLabel completes it with "enabled", "format.date",
     * "format.24h" and "offset.time.enabled".
     */
    private static final String ALARMS = "key.pref.alarms.show.next.";
    /** 2099-01-02 13:05 UTC. */
    private static final long ALARM = 4071042300000L;
    /**
     * Captured when the test instance is built, before any test body changes it, so restore can
     * put back the default the process had.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * Captured for the same reason; menuButtonHidesAfterTenSecondsAndTapsToggleIt replaces the
     * default handler to record exceptions from Home's threads.
     */
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        TimeZone.setDefault(zone);
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, giving Home's background threads time. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Stops after 200 tries without failing. Callers make their own assertion afterwards, so a
        // timeout shows up as that assertion failing.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            AppDriver.idle(50);
            Thread.sleep(10);
        }
    }

    private static void awaitText(TextView label, String text) throws InterruptedException {
        // Polls first, then asserts, so a timeout reports the expected text against the label's
        // actual text.
        await(() -> text.equals(label.getText().toString()));
        assertEquals(text, label.getText().toString());
    }

    /** Home's live hide threads, less those in old. */
    private static List<Thread> hideThreads(Set<Thread> old) {
        // Home's hide threads carry this name. Threads in old were alive before the test began, so
        // leftovers from earlier tests in the same JVM are not counted.
        String name = "Clock Sensors." + HomeFragment.class.getName() + ".Start";
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().equals(name) && !old.contains(t)).collect(Collectors.toList());
    }

    private static void assertAt(View view, float x, float y) {
        // A tolerance of 0.01 absorbs float rounding in the view's position.
        assertEquals(x, view.getX(), 0.01f);
        assertEquals(y, view.getY(), 0.01f);
    }

    @Test
    public void menuButtonPositionIsSavedOnPauseAndRestoredOnResume() {
        MainActivity activity = AppDriver.start();
        View fab = activity.findViewById(R.id.fabMovableMainMenu);
        AppDriver.idle(5000);
        // With no saved position, the button is expected at the centre: half the display width and
        // half the display height.
        assertAt(fab, app().getResources().getDisplayMetrics().widthPixels / 2f,
                app().getResources().getDisplayMetrics().heightPixels / 2f);
        fab.setX(40);
        fab.setY(60);
        // Leaving Home pauses it, which is when the position is written. In portrait only the
        // portrait keys appear, so landscape.x must still be absent.
        AppDriver.navigate(activity, R.id.nav_about);
        assertEquals(40f, AppDriver.prefs().getFloat(FAB + "portrait.x", 0), 0.01f);
        assertFalse(AppDriver.prefs().contains(FAB + "landscape.x"));
        activity.getOnBackPressedDispatcher().onBackPressed();
        // Lets the back navigation and Home's restore finish before the button is looked up again.
        AppDriver.idle(5100);
        // A fresh lookup follows, since Home's view is recreated and the earlier fab reference
        // belongs to the old view.
        assertTrue(AppDriver.current(activity) instanceof HomeFragment);
        assertAt(activity.findViewById(R.id.fabMovableMainMenu), 40, 60);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeRestoresAndSavesItsOwnPosition() {
        // Both orientations are seeded with different values, so the checks can tell which pair
        // Home read.
        AppDriver.prefs().edit().putFloat(FAB + "portrait.x", 10).putFloat(FAB + "portrait.y", 20)
                .putFloat(FAB + "landscape.x", 50).putFloat(FAB + "landscape.y", 70).commit();
        MainActivity activity = AppDriver.start();
        View fab = activity.findViewById(R.id.fabMovableMainMenu);
        AppDriver.idle(5000);
        // Under the land qualifier Home must use the landscape pair (50, 70), not the portrait
        // pair (10, 20).
        assertAt(fab, 50, 70);
        fab.setX(90);
        AppDriver.navigate(activity, R.id.nav_about);
        assertEquals(90f, AppDriver.prefs().getFloat(FAB + "landscape.x", 0), 0.01f);
        // Saving in landscape leaves portrait.x at its seeded 10.
        assertEquals(10f, AppDriver.prefs().getFloat(FAB + "portrait.x", 0), 0.01f);
    }

    @Test
    public void menuButtonHidesAfterTenSecondsAndTapsToggleIt() throws InterruptedException {
        // A one-element array, so the handler lambda can write the exception it receives.
        Throwable[] crash = {null};
        // Any exception thrown on a hide thread lands in crash[0]; a null afterwards shows the
        // thread ended without throwing.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        // Snapshot of the threads alive before launch, passed to hideThreads to exclude them.
        Set<Thread> old = Thread.getAllStackTraces().keySet();
        // launch returns the controller, which the test needs later for pause and resume.
        ActivityController<MainActivity> app = AppDriver.launch();
        MainActivity activity = app.get();
        View fab = activity.findViewById(R.id.fabMovableMainMenu);
        assertEquals(View.VISIBLE, fab.getVisibility());
        // Waits both for the hide and for its thread to exit, so the thread checks below do not
        // race it.
        await(() -> fab.getVisibility() == View.GONE && hideThreads(old).isEmpty());
        assertEquals(View.GONE, fab.getVisibility());
        assertNull(crash[0]);
        assertEquals(List.of(), hideThreads(old));
        // A tap on Home's root view shows the button again, and a tap on the button itself hides
        // it.
        AppDriver.current(activity).requireView().performClick();
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        assertEquals(View.GONE, fab.getVisibility());
        // A pause ends the pending hide's thread at once; the resume starts the countdown again.
        app.pause();
        // Polls up to 100 times with 10 ms of real sleep for the hide thread to exit after the
        // pause.
        for (int i = 0; i < 100 && !hideThreads(old).isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertEquals(List.of(), hideThreads(old));
        app.resume();
        // The resume must start exactly one new hide thread.
        assertEquals(1, hideThreads(old).size());

        // With the always-visible setting on, a newly started activity's button must never hide.
        // This await runs to its full limit, because its condition never becomes true.
        AppDriver.prefs().edit().putBoolean("key.pref.main.fab.movable.main.menu.always.visible", true).commit();
        View kept = AppDriver.start().findViewById(R.id.fabMovableMainMenu);
        await(() -> kept.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, kept.getVisibility());
    }

    @Test
    public void lightLabelFollowsTheSensor() throws InterruptedException {
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        // Registers a light sensor with the shadow SensorManager, so Home finds one when it
        // starts.
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        shadowOf(sensors).addSensor(light);
        AppDriver.prefs().edit().putBoolean("key.pref.sensor.light.enabled", true).commit();
        TextView label = AppDriver.start().findViewById(R.id.textViewMovableLightSensor);
        assertEquals(View.VISIBLE, label.getVisibility());
        // Sends a reading of 123.7; the expected text "123.0 lx" shows the fraction dropped and
        // one decimal kept.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(light, new float[] {123.7f}).build());
        awaitText(label, "123.0 lx");
    }

    @Test
    public void withoutALightSensorHomeShowsAndTheFailureIsLogged() {
        // No light sensor is registered in this test, so Home starts with the light label enabled
        // but no sensor behind it.
        AppDriver.prefs().edit().putBoolean("key.pref.sensor.light.enabled", true).commit();
        MainActivity activity = AppDriver.start();
        assertTrue(AppDriver.current(activity) instanceof HomeFragment);
        // The clock is still added to its container despite the sensor failure.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.containerClock)).getChildCount());
        // The failure must be logged under the tag ClockSensors with the app's no-sensor message.
        assertTrue(ShadowLog.getLogsForTag("ClockSensors").stream()
                .anyMatch(log -> log.msg.contains(app().getString(R.string.pref_sensor_light_no_sensor))));
    }

    /** Starts Home with the alarm label on and the format settings, in UTC. */
    private static TextView alarmLabel(String date, boolean format24h, boolean offset) {
        // UTC makes the fixed ALARM instant format to the same hour on any machine; restore resets
        // the zone afterwards.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // The tests map date "1" to DateFormat.SHORT, "2" to LONG and "3" to FULL.
        AppDriver.prefs().edit().putBoolean(ALARMS + "enabled", true).putString(ALARMS + "format.date", date)
                .putBoolean(ALARMS + "format.24h", format24h)
                .putBoolean(ALARMS + "offset.time.enabled", offset).commit();
        TextView label = AppDriver.start().findViewById(R.id.textViewMovableNextAlarmClock);
        assertEquals(View.VISIBLE, label.getVisibility());
        return label;
    }

    private static void setAlarm() {
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        PendingIntent show = PendingIntent.getBroadcast(app(), 0, new Intent("show"), PendingIntent.FLAG_IMMUTABLE);
        // Registers ALARM as an alarm clock with the shadow AlarmManager; Home's label reads it as
        // the next alarm.
        alarms.setAlarmClock(new AlarmManager.AlarmClockInfo(ALARM, show), show);
    }

    private static String day(int style) {
        // Builds the expected date part with the JVM's own DateFormat for the same instant, so the
        // expected text follows the test locale.
        return DateFormat.getDateInstance(style).format(new Date(ALARM));
    }

    @Test
    public void alarmLabelShowsTheNextAlarmOrNoAlarms() throws InterruptedException {
        TextView label = alarmLabel("1", true, false);
        // Before any alarm is set, the label reads "No alarms".
        awaitText(label, "No alarms");
        setAlarm();
        awaitText(label, day(DateFormat.SHORT) + " 13:05");
    }

    @Test
    public void alarmLabelFollowsDateStyleTwelveHoursAndOffset() throws InterruptedException {
        setAlarm();
        // With the offset on and the 24-hour format off, an alarm at 13:05 UTC is expected as
        // "02:05 PM": one hour later, in 12-hour form.
        awaitText(alarmLabel("2", false, true), day(DateFormat.LONG) + " 02:05 PM");
        // A second activity in the same test, with the full date style, 24-hour format and no
        // offset, shows the alarm's own time, 13:05.
        awaitText(alarmLabel("3", true, false), day(DateFormat.FULL) + " 13:05");
    }
}
