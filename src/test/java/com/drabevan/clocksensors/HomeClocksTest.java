/*
 * Robolectric tests of the clock that Home places in containerClock. They cover which view class
 * and mode a stored selection yields in portrait (analog) and landscape (digital), which texts and
 * how many lines it draws, and in which colour. Each test fixes the local time by replacing the
 * default time zone, so the drawn hours are known, and restores the zone afterwards. clock()
 * stores the selection, starts the app, draws the single clock onto a shadow Canvas and keeps its
 * recorded history for the helper methods.
 */
package com.drabevan.clocksensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import analogclock.AnalogClockModel2;
import app.analogclock.RomanClockView;
import app.analogclock.StyledAnalogClock;
import app.clock.FixedClockView;
import app.clock.ModeClockView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;

/** Issue 3: the clock Home shows by orientation and setting, and what it draws. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "port")
public class HomeClocksTest {
    private static final String ANALOG = "key.pref.analogic.clock.model.selected";
    private static final String DIGITAL = "key.pref.digital.clock.model.selected";
    /**
     * Opaque green in ARGB, which differs from the default foregrounds, so the colour assertions
     * prove the setting was read.
     */
    private static final int GREEN = 0xFF00FF00;
    private final TimeZone zone = TimeZone.getDefault();
    private ShadowCanvas drawn;

    /** Local time is 15:30:00 now, so the clocks draw known hours for the whole test. */
    @Before
    public void halfPastThreePm() {
        // 55,800,000 ms is 15.5 hours after midnight, which is 15:30:00.
        at(55_800_000L);
    }

    /** Sets the local time of day to ms past midnight, now. */
    private static void at(long msOfDay) {
        // The current time of day in UTC. The zone's offset is the wanted time minus this value.
        // At 10:00 UTC (36,000,000 ms) with a target of 55,800,000, the offset is 19,800,000 ms
        // (+5:30), which fits in an int because it lies within one day.
        long ms = System.currentTimeMillis() % 86_400_000L;
        TimeZone.setDefault(new SimpleTimeZone((int) (msOfDay - ms), "T"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Starts the app with the selection and returns the one clock Home shows, drawn. */
    private View clock(String key, String model) {
        // commit writes synchronously, so the selection is stored before the activity starts and
        // reads it.
        AppDriver.prefs().edit().putString(key, model).commit();
        LinearLayout container = AppDriver.start().findViewById(R.id.containerClock);
        // Home must hold exactly one clock view.
        assertEquals(1, container.getChildCount());
        View clock = container.getChildAt(0);
        // Confirms that the clock was laid out with a real size before it is drawn.
        assertTrue(clock.getWidth() > 0 && clock.getHeight() > 0);
        // A fresh Canvas whose Robolectric shadow records every draw call, which texts and
        // assertAllDrawnIn read afterwards.
        Canvas canvas = new Canvas();
        clock.draw(canvas);
        drawn = shadowOf(canvas);
        return clock;
    }

    private List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            String text = drawn.getDrawnTextEvent(i).text;
            // Empty strings and lone colons are dropped, so the comparisons see only the remaining
            // texts.
            if (!text.isEmpty() && !text.equals(":")) {
                texts.add(text);
            }
        }
        return texts;
    }

    /** Every line, circle and text drawn uses the colour. */
    private void assertAllDrawnIn(int color) {
        List<Paint> paints = new ArrayList<>();
        for (int i = 0; i < drawn.getLinePaintHistoryCount(); i++) paints.add(drawn.getDrawnLine(i).paint);
        for (int i = 0; i < drawn.getCirclePaintHistoryCount(); i++) paints.add(drawn.getDrawnCircle(i).paint);
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) paints.add(drawn.getDrawnTextEvent(i).paint);
        // Fails when nothing was drawn, so an empty history cannot pass the colour loop vacuously.
        assertTrue(paints.size() > 0);
        for (Paint paint : paints) {
            // Comparing hex strings makes a failure show both colours readably, for example
            // ff00ff00 against ffffffff.
            assertEquals(Integer.toHexString(color), Integer.toHexString(paint.getColor()));
        }
    }

    @Test
    public void portraitShowsTheChosenAnalogClockInItsColour() {
        AppDriver.prefs().edit().putInt("key.pref.analogic.clock.000001.color.foreground", GREEN).commit();
        View clock = clock(ANALOG, "key.pref.analogic.clock.model.1.b");
        // Selection suffix b maps to face style 1, following the 'a' + style rule used below.
        assertEquals(1, ((StyledAnalogClock) clock).faceStyle);
        assertAllDrawnIn(GREEN);
        // hour, minute and second hands on top of 48 ticks
        assertEquals(48 + 3, drawn.getLinePaintHistoryCount());
    }

    @Test
    public void eachFaceStyleDrawsItsLabels() {
        String[][] labels = {
            {},
            {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"},
            {"I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X", "XI", "XII"},
            {"12"},
            {"XII"},
            {"3", "6", "9", "12"},
        };
        for (int style = 0; style < labels.length; style++) {
            // Suffixes a to f select face styles 0 to 5. Style 0 draws no labels, and style 5
            // draws only 3, 6, 9 and 12.
            View clock = clock(ANALOG, "key.pref.analogic.clock.model.1." + (char) ('a' + style));
            assertEquals(style, ((StyledAnalogClock) clock).faceStyle);
            assertEquals(Arrays.asList(labels[style]), texts());
        }
    }

    @Test
    public void otherPortraitSelectionsShowModelTwoOrTheRomanClock() {
        // Model 2 draws only its three hands as lines. An unrecognised selection falls back to the
        // Roman clock, which draws twelve texts.
        assertTrue(clock(ANALOG, "key.pref.analogic.clock.model.2.a") instanceof AnalogClockModel2);
        assertEquals(3, drawn.getLinePaintHistoryCount());
        assertTrue(clock(ANALOG, "unknown") instanceof RomanClockView);
        assertEquals(12, texts().size());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeShowsTwelveHourClockWithAmPmInItsColour() {
        AppDriver.prefs().edit().putInt("key.pref.digital.clock.000001.color.foreground", GREEN).commit();
        View clock = clock(DIGITAL, "key.pref.digital.clock.model.1.a");
        assertEquals(0, ((ModeClockView) clock).mode);
        // At 15:30, 12-hour mode draws the marker and then the hour and minute, so hour 15 appears
        // as "03" after "PM".
        assertEquals(Arrays.asList("PM", "03", "30"), texts());
        assertAllDrawnIn(GREEN);
        // 45,000,000 ms is 12:30:00. Noon appears as "12" rather than "00" and is still marked PM.
        at(45_000_000L);
        clock(DIGITAL, "key.pref.digital.clock.model.1.a");
        assertEquals(Arrays.asList("PM", "12", "30"), texts());
    }

    @Test
    public void resumingAgainKeepsOneClock() {
        ActivityController<MainActivity> app = AppDriver.launch();
        // A second pause and resume must not add another clock to the container.
        app.pause().resume();
        assertEquals(1, ((LinearLayout) app.get().findViewById(R.id.containerClock)).getChildCount());
    }

    @Test
    @Config(qualifiers = "land")
    public void otherLandscapeSelectionsShowTwentyFourHoursWithoutAmPm() {
        // Mode 1 (suffix b) draws 24-hour time with no marker. An unknown selection falls back to
        // FixedClockView, which draws the same texts in red because no colour was stored.
        assertEquals(1, ((ModeClockView) clock(DIGITAL, "key.pref.digital.clock.model.1.b")).mode);
        assertEquals(Arrays.asList("15", "30"), texts());
        assertTrue(clock(DIGITAL, "unknown") instanceof FixedClockView);
        assertEquals(Arrays.asList("15", "30"), texts());
        assertAllDrawnIn(Color.RED);
    }
}
