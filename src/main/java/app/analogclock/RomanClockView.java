/*
 * Draws a self-contained analog clock with Roman numerals. It paints a dark gray background, a
 * white rim, twelve numerals, tick marks between the hour positions, three hands and a center
 * disc. onLayout creates every paint, the reusable text bounds and the dimensions derived from the
 * smaller view side. onDraw depends on all of these and must run after it. Hand placement follows
 * the same loc-to-angle rule as AnalogClockView: 60 steps per turn, with step 0 at the top.
 */
package app.analogclock;

import util.ClockMath;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import java.util.Calendar;

/**
 * This class draws an analog clock with Roman numerals
 *
 */
public final class RomanClockView extends View {

    // View dimensions
    public int viewHeight, viewWidth = 0;
    /**
     * Order matters: index i is placed (i - 2) × 30 degrees from 3 o'clock, so "I" lands at 1
     * o'clock and "XII" at the top.
     */
    public final String[] numerals = { "I", "II", "III", "IV", "V", "VI",
            "VII", "VIII", "IX", "X", "XI", "XII" };

    public Paint hourPaint, minutePaint, secondPaint, tickPaint,
            outlinePaint, centerPaint, rimPaint, textPaint;


    /**
     * Reused for measuring each numeral instead of being allocated inside onDraw.
     */
    public Rect textBounds;

    // Width of the margin for drawing the hour numbers
    public int margin = 0;

    // Amounts by which the hands are shorter than handRadius
    public int secondTail, minuteTail;
    public int hourTail = 0;

    public int handRadius = 0;

    /**
     * Paints and dimensions are set up in onLayout().
     */

    public RomanClockView(Context context) {
        super(context, null);
    }

    /**
     * Every layout pass recreates all paints and recomputes sizes, so onDraw always uses values
     * that match the current view size.
     */
    @Override
    public final void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        this.hourPaint = new Paint();
        this.hourPaint.setColor(Color.WHITE);
        this.hourPaint.setStrokeWidth(10);
        this.hourPaint.setAntiAlias(true);

        minutePaint = new Paint();
        minutePaint.setColor(Color.GRAY);
        minutePaint.setStrokeWidth(10);
        minutePaint.setAntiAlias(true);

        secondPaint = new Paint();
        secondPaint.setColor(Color.LTGRAY);
        secondPaint.setStrokeWidth(10);
        secondPaint.setAntiAlias(true);

        tickPaint = new Paint();
        tickPaint.setColor(Color.GRAY);
        tickPaint.setStrokeWidth(10);
        tickPaint.setAntiAlias(true);

        outlinePaint = new Paint();
        outlinePaint.setColor(Color.WHITE);
        outlinePaint.setStrokeWidth(10);
        outlinePaint.setAntiAlias(true);

        centerPaint = new Paint();
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setColor(Color.WHITE);
        // The final style is STROKE. A 100 px stroke centered on the 12 px circle covers a solid
        // disc of about 62 px radius.
        centerPaint.setStyle(Paint.Style.STROKE);
        centerPaint.setStrokeWidth(100);
        centerPaint.setAntiAlias(true);

        /**
         * Define paint properties for the border around the clock face
         */
        rimPaint = new Paint();
        rimPaint.setColor(Color.WHITE);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(20);
        rimPaint.setAntiAlias(true);

        /**
         * Define color, drawing style and size of the hour numbers on the clock
         * face
         */
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(10);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        int textSize = 20;
        // Converts 20 sp to pixels so the numerals follow the user's font scale.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                textSize, getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);

        // Determine maximum height and width to scale drawing
        viewHeight = this.getHeight();
        viewWidth = this.getWidth();
        margin = 50;
        int min = Math.min(viewHeight, viewWidth);

        // With a 1080-pixel smaller side, handRadius is 470. The second and minute tails are both
        // 54, giving lengths of 416. The hour tail is 180, giving a length of 290.
        handRadius = (min / 2 - margin) - 20;
        this.secondTail = min / 20;
        this.minuteTail = min / 20;
        hourTail = min / 6;

        textBounds = new Rect();
    }

    public final void drawHand(Canvas canvas, double loc, int hand) {
        boolean isSec = hand == 3;
        boolean isMinute = hand == 2;
        boolean isHour = hand == 1;

        double angle = loc * Math.PI / 30 - Math.PI / 2;
        int handLength;

        Paint paint = null;
        if (isHour) {
            paint = this.hourPaint;
            int m = Calendar.getInstance().get(Calendar.MINUTE);
            if (m < 10)
                m = 10;
            // Same minute-based advance as the hour hand in AnalogClockView. Minutes under 10 add
            // nothing, and 59 minutes adds 4.9 steps.
            angle = (loc + (m / 10f - 1)) * Math.PI / 30 - Math.PI / 2;
            handLength = handRadius - hourTail;
        } else {
            handLength = 0;
        }
        if (isMinute) {
            paint = this.minutePaint;
            handLength = handRadius - minuteTail;
        }
        if (isSec) {
            paint = this.secondPaint;
            handLength = handRadius - this.secondTail;
        }
        canvas.drawLine(viewWidth / 2, viewHeight / 2,
                (float) (Math.cos(angle) * handLength + viewWidth / 2),
                (float) ClockMath.pointY(angle, handLength, viewHeight / 2), paint

        );

    }

    /**
     * Maps 13 to 23 onto 1 to 11. Hours 0 and 12 are left unchanged, and both point straight up
     * once multiplied by 5.
     */
    private float getMomentHour() {
        float hourMoment = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hourMoment > 12) {
            hourMoment = hourMoment - 12;
        }
        return hourMoment;
    }

    /**
     * Draws the various elements of the analog clock
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.DKGRAY);

        // Draw bezel and numerals

        canvas.drawCircle(viewWidth / 2, viewHeight / 2,
                handRadius + margin - 10, this.rimPaint);
        // Numerals sit on the handRadius circle itself, inside the rim, which lies at handRadius +
        // 40.
        for (int i = 0; i < numerals.length; i++) {
            String numeral = numerals[i];
            this.textPaint.getTextBounds(numeral, 0, numeral.length(), textBounds);
            // numeral i sits (i - 2) * 30 degrees clockwise from 3 o'clock
            double angle = Math.PI / 6 * (i - 2);
            // Subtracting half the text width and adding half its height centers each numeral on
            // its point, because drawText takes the left edge and the baseline.
            int x = (int) (viewWidth / 2 + Math.cos(angle) * handRadius
                    - textBounds.width() / 2);
            int y = (int) (viewHeight / 2 + Math.sin(angle) * handRadius
                    + textBounds.height() / 2);
            canvas.drawText(numeral, x, y, this.textPaint);
        }

        for (int i = 0; i < 60; i++) {
            // Multiples of 5 are skipped because the numerals occupy those positions, leaving 48
            // ticks. Each tick runs from handRadius 20 px inward.
            if (i % 5 != 0) {
                double angle = i * Math.PI / 30 - Math.PI / 2;
                canvas.drawLine((float) (Math.cos(angle) * handRadius + viewWidth / 2),
                        (float) ClockMath.pointY(angle, handRadius, viewHeight / 2),
                        (float) (Math.cos(angle) * (handRadius - 20) + viewWidth / 2),
                        (float) ClockMath.pointY(angle, handRadius - 20,
                                viewHeight / 2),
                        this.tickPaint

                );
            }
        }

        // Draw hour, minute, second hands
        drawHand(canvas,
                (Calendar.getInstance().get(Calendar.MINUTE)), 2);
        // Drawn after the minute hand and before the second hand, so the second hand ends up on
        // top. Unlike AnalogClockView, the second hand here is always drawn.
        drawHand(canvas, 5f * (this.getMomentHour() + (Calendar.getInstance().get(Calendar.MINUTE) / 60)), 1);
        drawHand(canvas, (Calendar.getInstance().get(Calendar.SECOND)), 3);
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, 12, this.centerPaint);

        // Schedules a redraw after 500 ms and invalidates immediately as well, so drawing
        // continues on every frame.
        this.postInvalidateDelayed(500);
        invalidate();
    }

}
