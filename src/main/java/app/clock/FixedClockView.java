/*
 * Draws a 24-hour digital clock in red on black, refreshing itself about once a second with no
 * stored settings. onLayout sizes text from the view width and builds the paints; onDraw uses
 * them, so layout must run before the first draw. Hours and minutes are each centred, then pushed
 * apart by the same offset so the blinking colon sits between them.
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

import java.util.Calendar;
import java.util.Locale;

public final class FixedClockView extends View {

    /**
     * Replaced in onLayout with width/8 and width/24. Float division keeps fractions: a width of
     * 1000 gives 125.0 and about 41.67.
     */
    public float hoursTextSize = 8.0f;
    public float amPmTextSize = 24.0f;
    public TextPaint hoursPaint;
    public TextPaint separatorPaint;
    public TextPaint minutesPaint;
    public TextPaint amPmPaint;
    public final Rect textBounds = new Rect();

    public FixedClockView(Context context) {
        super(context, null);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Color.BLACK);

        Calendar rightNow = Calendar.getInstance();
        // HOUR_OF_DAY runs 0–23, so 9 p.m. shows as "21"; no AM/PM label is drawn here.
        float hours = rightNow.get(Calendar.HOUR_OF_DAY);

        String hoursTextDisplayed = String.format(Locale.getDefault(), "%02d", (int) hours);
        hoursPaint.getTextBounds(hoursTextDisplayed, 0, hoursTextDisplayed.length(), textBounds);

        // Centres the text's ink box by subtracting half its width and its left offset. The Y
        // value puts the baseline where the ink's middle meets the view's middle.
        float hoursTextXCoordinate = getWidth() / 2.0f - textBounds.width() / 2.0f - textBounds.left;
        float hoursTextYCoordinate = getHeight() / 2.0f + textBounds.height() / 2.0f - textBounds.bottom;
        // The offset is hoursTextSize × density / 1.5. At width 1080 and density 3, that is 135 ×
        // 3 / 1.5 = 270 px to the left.
        canvas.drawText(hoursTextDisplayed, hoursTextXCoordinate - (hoursTextSize * getResources().getDisplayMetrics().density / 1.5f), hoursTextYCoordinate, hoursPaint);

        float seconds = rightNow.get(Calendar.SECOND);
        // Even seconds draw ":" and odd ones draw an empty string, so the colon shows every other
        // second.
        String separatorTextDisplayed = seconds % 2 == 0 ? ":" : "";
        separatorPaint.getTextBounds(separatorTextDisplayed, 0, separatorTextDisplayed.length(), textBounds);

        float separatorTextXCoordinate = getWidth() / 2.0f - textBounds.width() / 2.0f - textBounds.left;
        float separatorTextYCoordinate = getHeight() / 2.0f + textBounds.height() / 2.0f - textBounds.bottom;
        canvas.drawText(separatorTextDisplayed, separatorTextXCoordinate, separatorTextYCoordinate, separatorPaint);

        float minutes = rightNow.get(Calendar.MINUTE);

        String minutesTextDisplayed = String.format(Locale.getDefault(), "%02d", (int) minutes);
        minutesPaint.getTextBounds(minutesTextDisplayed, 0, minutesTextDisplayed.length(), textBounds);

        float minutesTextXCoordinate = getWidth() / 2.0f - textBounds.width() / 2.0f - textBounds.left;
        float minutesTextYCoordinate = getHeight() / 2.0f + textBounds.height() / 2.0f - textBounds.bottom;
        // Moved right by the same offset the hours moved left, keeping both sides symmetric about
        // the colon.
        canvas.drawText(minutesTextDisplayed, minutesTextXCoordinate + (hoursTextSize * getResources().getDisplayMetrics().density / 1.5f), minutesTextYCoordinate, minutesPaint);

        // Both calls queue another draw, so the clock keeps ticking without outside triggers.
        postInvalidateDelayed(1000L);
        invalidate();
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        hoursTextSize = getWidth() / 8.0f;
        amPmTextSize = getWidth() / 24.0f;

        // All paints share the red colour and the same font. Left alignment matters because onDraw
        // computes the left edge of each string.
        hoursPaint = new TextPaint();
        hoursPaint.setAntiAlias(true);
        hoursPaint.setTextSize(hoursTextSize * getResources().getDisplayMetrics().density);
        hoursPaint.setColor(Color.RED);
        hoursPaint.setTextAlign(Paint.Align.LEFT);
        hoursPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.digital_7_mono));

        separatorPaint = new TextPaint();
        separatorPaint.setAntiAlias(true);
        separatorPaint.setTextSize(hoursTextSize * getResources().getDisplayMetrics().density);
        separatorPaint.setColor(Color.RED);
        separatorPaint.setTextAlign(Paint.Align.LEFT);
        separatorPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.digital_7_mono));

        minutesPaint = new TextPaint();
        minutesPaint.setAntiAlias(true);
        minutesPaint.setTextSize(hoursTextSize * getResources().getDisplayMetrics().density);
        minutesPaint.setColor(Color.RED);
        minutesPaint.setTextAlign(Paint.Align.LEFT);
        minutesPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.digital_7_mono));

        amPmPaint = new TextPaint();
        amPmPaint.setAntiAlias(true);
        amPmPaint.setTextSize(amPmTextSize * getResources().getDisplayMetrics().density);
        amPmPaint.setColor(Color.RED);
        amPmPaint.setTextAlign(Paint.Align.LEFT);
        amPmPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.digital_7_mono));
    }
}
