/*
 * Draws a full-view digital clock on a canvas and redraws itself about once a second. onLayout
 * reads colours and the separator-blink setting from PrefStore, sizes text from the view width and
 * builds four TextPaints; onDraw draws with those paints, so layout must run before the first
 * draw. onDraw reads the mode field of ModeClockView through a cast, so every instance drawn must
 * be that subclass: mode 0 shows twelve-hour hours with AM/PM, and any other mode shows 24-hour
 * hours. Hours and minutes are each centred, then pushed apart by the same offset, leaving the
 * separator in the middle.
 */
package app.clock;

import androidx.core.content.res.ResourcesCompat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import com.drabevan.clocksensors.R;

import prefs.PrefStore;

import java.util.Calendar;
import java.util.Locale;

public abstract class BaseClockView extends View {

    /**
     * Initial sizes only: onLayout replaces them with width/8 and width/24, and they are
     * multiplied by display density when set on the paints. The hours size also sets the gap
     * between hours and minutes.
     */
    public float hoursTextSize = 8.0f;
    public float amPmTextSize = 24.0f;
    public TextPaint hoursPaint;
    public TextPaint separatorPaint;
    public TextPaint minutesPaint;
    public TextPaint amPmPaint;

    public int backgroundColor;
    public int foregroundColor;
    public int amPmColor;
    public int hoursColor;
    public int separatorColor;
    public int minutesColor;

    /**
     * Scratch rectangle shared by every getTextBounds call in onDraw; each measurement overwrites
     * the last.
     */
    public final Rect textBounds = new Rect();
    public final PrefStore prefs;

    /**
     * When true, the colon is hidden on odd seconds. It is read at construction and again on each
     * layout, so a changed preference shows after the next layout pass.
     */
    public boolean blinkSeparator;

    public BaseClockView(Context context) {
        super(context, null);
        prefs = new PrefStore(context);
        blinkSeparator = prefs.getBoolean(
                "key.pref.digital.clock.000001.hours.minutes.separator.switch",
                true
        );
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Fills the whole view first so digits from the previous frame are covered.
        canvas.drawColor(backgroundColor);

        Calendar rightNow = Calendar.getInstance();
        switch (((ModeClockView) this).mode) {
            case 0: {
                // HOUR runs 0–11; its 0, at noon and midnight, shows as "12".
                float hours = rightNow.get(Calendar.HOUR) == 0 ? 12 : rightNow.get(Calendar.HOUR);
                // HOUR_OF_DAY 12–23 marks the afternoon; for example 13:05 gives HOUR 1, shown as
                // "01" with "PM".
                String ampm = rightNow.get(Calendar.HOUR_OF_DAY) >= 12
                        ? "PM"
                        : "AM";

                amPmPaint.getTextBounds(ampm, 0, ampm.length(), textBounds);
                // The AM/PM label sits at a fixed 10 px left margin, 50 px above the vertical
                // middle, rather than being centred like the digits.
                canvas.drawText(ampm, 10, getHeight() / 2.0f - 50.0f, amPmPaint);

                String hoursTextDisplayed = String.format(Locale.getDefault(), "%02d", (int) hours);
                hoursPaint.getTextBounds(hoursTextDisplayed, 0, hoursTextDisplayed.length(), textBounds);

                // Subtracting half the ink width and bounds.left centres the glyphs' ink box
                // horizontally. The Y value places the baseline so the ink's vertical middle meets
                // the view's middle.
                float hoursTextXCoordinate = getWidth() / 2.0f - textBounds.width() / 2.0f - textBounds.left;
                float hoursTextYCoordinate = getHeight() / 2.0f + textBounds.height() / 2.0f - textBounds.bottom;
                // Shifts the hours left by hoursTextSize × density / 1.5. With width 1080 and
                // density 2, hoursTextSize is 135, so the shift is 180 px, matching the rightward
                // shift applied to the minutes.
                canvas.drawText(hoursTextDisplayed, hoursTextXCoordinate - (hoursTextSize * this.getResources().getDisplayMetrics().density / 1.5f), hoursTextYCoordinate, hoursPaint);
                break;
            }
            default:

            {
                float hours = rightNow.get(Calendar.HOUR_OF_DAY);

                String hoursTextDisplayed = String.format(Locale.getDefault(), "%02d", (int) hours);
                hoursPaint.getTextBounds(hoursTextDisplayed, 0, hoursTextDisplayed.length(), textBounds);

                float hoursTextXCoordinate = getWidth() / 2.0f - textBounds.width() / 2.0f - textBounds.left;
                float hoursTextYCoordinate = getHeight() / 2.0f + textBounds.height() / 2.0f - textBounds.bottom;
                canvas.drawText(hoursTextDisplayed, hoursTextXCoordinate - (this.hoursTextSize * this.getResources().getDisplayMetrics().density / 1.5f), hoursTextYCoordinate, this.hoursPaint);
                break;
            }
        }

        float seconds = rightNow.get(Calendar.SECOND);
        // On odd seconds with blinking on, an empty string is measured and drawn, so nothing
        // appears; even seconds draw ":".
        String separatorTextDisplayed = (blinkSeparator && seconds % 2 != 0) ? "" : ":";
        separatorPaint.getTextBounds(separatorTextDisplayed, 0, separatorTextDisplayed.length(), textBounds);

        float separatorTextXCoordinate = getWidth() / 2.0f - textBounds.width() / 2.0f - textBounds.left;
        float separatorTextYCoordinate = getHeight() / 2.0f + textBounds.height() / 2.0f - textBounds.bottom;
        canvas.drawText(separatorTextDisplayed, separatorTextXCoordinate, separatorTextYCoordinate, separatorPaint);

        float minutes = rightNow.get(Calendar.MINUTE);

        String minutesTextDisplayed = String.format(Locale.getDefault(), "%02d", (int) minutes);
        minutesPaint.getTextBounds(minutesTextDisplayed, 0, minutesTextDisplayed.length(), textBounds);

        float minutesTextXCoordinate = getWidth() / 2.0f - textBounds.width() / 2.0f - textBounds.left;
        float minutesTextYCoordinate = getHeight() / 2.0f + textBounds.height() / 2.0f - textBounds.bottom;
        // Minutes are centred the same way, then moved right by the same amount the hours moved
        // left, so the pair straddles the separator.
        canvas.drawText(minutesTextDisplayed, minutesTextXCoordinate + (this.hoursTextSize * this.getResources().getDisplayMetrics().density / 1.5f), minutesTextYCoordinate, this.minutesPaint);

        // Both calls queue another draw, so onDraw keeps running without outside triggers and
        // picks up the new time on each pass.
        this.postInvalidateDelayed(1000L);
        this.invalidate();
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        blinkSeparator = prefs.getBoolean(
                "key.pref.digital.clock.000001.hours.minutes.separator.switch",
                true
        );
        backgroundColor = prefs.getInt(
                "key.pref.digital.clock.000001.color.background",
                Color.BLACK
        );
        foregroundColor = prefs.getInt(
                "key.pref.digital.clock.000001.color.foreground",
                Color.RED
        );
        amPmColor = prefs.getInt(
                "key.pref.digital.clock.000001.color.foreground.am.pm",
                Color.RED
        );
        hoursColor = prefs.getInt(
                "key.pref.digital.clock.000001.color.foreground.hours",
                Color.RED
        );
        separatorColor = prefs.getInt(
                "key.pref.digital.clock.000001.color.foreground.separator.hours.minutes",
                Color.RED
        );
        minutesColor = prefs.getInt(
                "key.pref.digital.clock.000001.color.foreground.minutes",
                Color.RED
        );

        // With the shared-colour switch on, which is its default, the single foreground colour
        // replaces all four per-part colours read above.
        if (prefs.getBoolean("key.pref.digital.clock.000001.color.foreground.switch", true)) {
            minutesColor = foregroundColor;
            hoursColor = foregroundColor;
            amPmColor = foregroundColor;
            separatorColor = foregroundColor;
        }

        // This is integer division on the pixel width: 1080 gives 135, and 1083 also gives 135.
        hoursTextSize = this.getWidth() / 8;
        amPmTextSize = this.getWidth() / 24;

        // Paints are rebuilt on every layout so size and colour changes take effect. All four use
        // left alignment, which the centring math in onDraw relies on.
        amPmPaint = new TextPaint();
        amPmPaint.setAntiAlias(true);
        amPmPaint.setTextSize(amPmTextSize * this.getResources().getDisplayMetrics().density);
        amPmPaint.setColor(amPmColor);
        amPmPaint.setTextAlign(Paint.Align.LEFT);
        amPmPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.digital_7_mono));

        hoursPaint = new TextPaint();
        hoursPaint.setAntiAlias(true);
        hoursPaint.setTextSize(this.hoursTextSize * this.getResources().getDisplayMetrics().density);
        hoursPaint.setColor(hoursColor);
        hoursPaint.setTextAlign(Paint.Align.LEFT);
        hoursPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.digital_7_mono));

        separatorPaint = new TextPaint();
        separatorPaint.setAntiAlias(true);
        separatorPaint.setTextSize(this.hoursTextSize * this.getResources().getDisplayMetrics().density);
        separatorPaint.setColor(separatorColor);
        separatorPaint.setTextAlign(Paint.Align.LEFT);
        separatorPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.digital_7_mono));

        minutesPaint = new TextPaint();
        minutesPaint.setAntiAlias(true);
        minutesPaint.setTextSize(this.hoursTextSize * this.getResources().getDisplayMetrics().density);
        minutesPaint.setColor(minutesColor);
        minutesPaint.setTextAlign(Paint.Align.LEFT);
        minutesPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.digital_7_mono));
    }
}
