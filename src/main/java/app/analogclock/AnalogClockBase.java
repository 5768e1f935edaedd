/*
 * Draws an analog clock face on an Android View: a border ring, numeral labels and tick marks
 * chosen by the subclass's face style, then hour, minute and optional second hands, and a center
 * circle. onLayout must run before onDraw, because it reads the colors from PrefStore, builds
 * every Paint and the text Rect, and works out the radius and hand lengths from the view size.
 * onDraw and drawHand only read those fields. Each draw asks for further redraws so the hands
 * follow the system clock. Angles count sixtieths of a turn clockwise from the top, with x taken
 * from the cosine.
 */
package app.analogclock;

import util.ClockMath;
import prefs.PrefStore;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import java.util.Calendar;

public abstract class AnalogClockBase extends View {
    public int width = 0;
    /**
     * Index i holds the label for hour i+1; onDraw places index i at angle (i-2)*PI/6, so index 11
     * ("12") lands at the top and index 2 ("3") at the right.
     */
    public final String[] arabicNumerals = {"1", "2", "3", "4", "5", "6", "7", "8","9","10","11","12"};
    public final String[] romanNumerals = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII","IX","X","XI","XII"};
    /**
     * Empty entries still go through the drawing loop but put no text there, so only the top
     * position shows a label.
     */
    public final String[] twelveLabels = {"", "", "", "", "", "", "", "", "","","","12"};
    public final String[] romanTwelveLabels = {"", "", "", "", "", "", "", "", "","","","XII"};
    public final String[] quarterLabels = {"", "", "3", "", "", "6", "", "", "9","","","12"};
    public int margin = 0;
    public int hourLength = 0;
    public int height;
    public int secondaryMarkColor;
    public int mainMarkColor;
    public int centerColor;
    public int borderColor;
    public int numberColor;
    public int secondLength;
    public int radius = 0;
    public int minuteLength;
    public Paint hourHand;
    public Paint minuteHand;
    public Paint secondHand;
    public Paint secondaryTick;
    public Paint mainTick;
    public Paint centerCircle;
    public Paint circleBorder;
    public Paint numberPaint;
    public int secondColor;
    public int minuteColor;
    public int hourColor;
    public int foregroundColor;
    public int backgroundColor;
    public Rect textBounds;
    public final PrefStore prefs;
    /**
     * Read once in the constructor, so a change to this preference only takes effect on a newly
     * created view, unlike the colors, which are reread on every layout.
     */
    public final boolean secondsVisible;
    public AnalogClockBase(Context context) {
        // Passes a null attribute set, so this view takes nothing from XML attributes.
        super(context, null);
        prefs = new PrefStore(context);
        secondsVisible = prefs.getBoolean("key.pref.analogic.000001.seconds.visibility.switch", true);
    }
    // hand: 1 = hours, 2 = minutes, 3 = seconds; loc is in sixtieths of a turn
    public final void drawHand(Canvas canvas, double loc, int hand) {
        int length;
        final boolean isHourHand;
        final boolean isMinuteHand;
        final boolean isSecondHand;
        isHourHand = hand == 1;
        isMinuteHand = hand == 2;
        isSecondHand = hand == 3;
        // With loc 0 the angle is -PI/2, pointing straight up; loc 15 gives 0, pointing right, and
        // loc 30 gives PI/2, pointing down.
        double angle = loc * Math.PI / 30 - Math.PI / 2;
        Paint paint = null;
        length = 0;
        if (isHourHand) {
            paint = hourHand;
            Calendar calendar = Calendar.getInstance();
            int minutes = calendar.get(Calendar.MINUTE);
            // Minutes 0 to 10 all give an advance of 0. At minute 35 the advance is 3.5 - 1 = 2.5
            // sixtieths, and at minute 59 it is 4.9, just under the 5 sixtieths between two hour
            // marks.
            if (minutes < 10) {
                minutes = 10;
            }
            // advance the hour hand in steps as the minutes pass
            float hourAdvance = (minutes / 10.0F) - 1;
            angle = (loc + hourAdvance) * Math.PI / 30 - Math.PI / 2;
            // Each hand's length is the radius minus its own offset from onLayout; with radius 470
            // and hourLength 180 the hour hand is 290 pixels long.
            length = radius - hourLength;
        }
        if (isMinuteHand) {
            paint = minuteHand;
            length = radius - minuteLength;
        }
        if (isSecondHand) {
            paint = secondHand;
            length = radius - secondLength;
        }
        // The line always starts at the view center; the x end uses the cosine inline, while the y
        // end comes from ClockMath.pointY with the same angle and length.
        canvas.drawLine(width / 2, height / 2, (float) (width / 2 + length * Math.cos(angle)), (float)
                ClockMath.pointY(angle, length, height / 2), paint);
    }
    /**
     * Folds HOUR_OF_DAY (0 to 23) into 0 to 12: 13 becomes 1, while 0 and 12 are kept as they are.
     * Both still point to the top, because loc 0 and loc 60 are a full turn apart.
     */
    public float getMomentHour() {
        Calendar calendar = Calendar.getInstance();
        float moment = calendar.get(Calendar.HOUR_OF_DAY);
        if (moment > 12) {
            moment = moment - 12;
        }
        return moment;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clears the whole view every frame, so nothing from the previous hand positions stays on
        // screen.
        canvas.drawColor(backgroundColor);
        // The ring's radius is radius + margin - 10, that is radius + 40; with radius 470 it is
        // drawn at 510 with the 20-pixel stroke from onLayout.
        canvas.drawCircle(width / 2, height / 2, (radius + margin) - 10, circleBorder);
        // the only concrete clock is StyledAnalogClock, which carries the face style
        int faceStyle = ((StyledAnalogClock) this).faceStyle;
        // Label choice: 0 draws no labels, 1 Arabic numerals, 2 Roman numerals, 3 only "12", 4
        // only "XII", and any other value the four quarter labels.
        switch (faceStyle) {
            case 0:
                break;
            case 1:
                for (int i = 0; i < arabicNumerals.length; i++) {
                    String arabic = arabicNumerals[i];
                    numberPaint.getTextBounds(arabic, 0, arabic.length(), textBounds);
                    // Example: i = 0 (label "1") gives -PI/3, up and to the right; i = 11 (label
                    // "12") gives 3*PI/2, straight up.
                    double angle = (i - 2) * (Math.PI / 6);
                    // Subtracting half the text width centers the label horizontally on its point
                    // at the radius.
                    int x = (int) (width / 2 + radius * Math.cos(angle) - textBounds.width() / 2);
                    // drawText takes the baseline as y, so adding half the text height centers the
                    // glyphs vertically on the point.
                    int y = (int) (height / 2 + radius * Math.sin(angle) + textBounds.height() / 2);
                    canvas.drawText(arabic, x, y, numberPaint);
                }
                break;
            case 2:
                for (int j = 0; j < romanNumerals.length; j++) {
                    String roman = romanNumerals[j];
                    numberPaint.getTextBounds(roman, 0, roman.length(), textBounds);
                    double angle = (j - 2) * (Math.PI / 6);
                    int x = (int) (width / 2 + radius * Math.cos(angle) - textBounds.width() / 2);
                    int y = (int) (height / 2 + radius * Math.sin(angle) + textBounds.height() / 2);
                    canvas.drawText(roman, x, y, numberPaint);
                }
                break;
            case 3:
                for (int k = 0; k < twelveLabels.length; k++) {
                    String label12 = twelveLabels[k];
                    numberPaint.getTextBounds(label12, 0, label12.length(), textBounds);
                    double angle = (k - 2) * (Math.PI / 6);
                    int x = (int) (width / 2 + radius * Math.cos(angle) - textBounds.width() / 2);
                    int y = (int) (height / 2 + radius * Math.sin(angle) + textBounds.height() / 2);
                    canvas.drawText(label12, x, y, numberPaint);
                }
                break;
            case 4:
                for (int m = 0; m < romanTwelveLabels.length; m++) {
                    String labelRoman12 = romanTwelveLabels[m];
                    numberPaint.getTextBounds(labelRoman12, 0, labelRoman12.length(), textBounds);
                    double angle = (m - 2) * (Math.PI / 6);
                    int x = (int) (width / 2 + radius * Math.cos(angle) - textBounds.width() / 2);
                    int y = (int) (height / 2 + radius * Math.sin(angle) + textBounds.height() / 2);
                    canvas.drawText(labelRoman12, x, y, numberPaint);
                }
                break;
            default:
                for (int n = 0; n < quarterLabels.length; n++) {
                    String labelQuarters = quarterLabels[n];
                    numberPaint.getTextBounds(labelQuarters, 0, labelQuarters.length(), textBounds);
                    double angle = (n - 2) * (Math.PI / 6);
                    int x = (int) (width / 2 + radius * Math.cos(angle) - textBounds.width() / 2);
                    int y = (int) (height / 2 + radius * Math.sin(angle) + textBounds.height() / 2);
                    canvas.drawText(labelQuarters, x, y, numberPaint);
                }
                break;
        }
        // Tick choice follows the labels: style 0 draws all 60 ticks; 1 and 2 draw only the minor
        // ticks, leaving the hour positions to the numerals; 3 and 4 skip only position 0, where
        // the single label sits; any other value skips positions 0, 15, 30 and 45, under the
        // quarter labels.
        switch (faceStyle) {
            case 0:
                for (int i1 = 0; i1 < 60; i1++) {
                    double angle = i1 * Math.PI / 30 - Math.PI / 2;
                    float startX;
                    float startY;
                    float stopX;
                    float stopY;
                    Paint mark;
                    int radLen = radius;
                    // Every fifth position is an hour mark, drawn 40 pixels inward from the radius
                    // with mainTick; the others are 20 pixels long with secondaryTick.
                    if (i1 % 5 == 0) {
                        startX = (float) (width / 2 + radLen * Math.cos(angle));
                        startY = (float) ClockMath.pointY(angle, radLen, height / 2);
                        stopX = (float) (width / 2 + (radLen - 40) * Math.cos(angle));
                        stopY = (float) ClockMath.pointY(angle, radLen - 40, height / 2);
                        mark = mainTick;
                        canvas.drawLine(startX, startY, stopX, stopY, mark);
                    } else {
                        startX = (float) (width / 2 + radLen * Math.cos(angle));
                        startY = (float) ClockMath.pointY(angle, radLen, height / 2);
                        stopX = (float) (width / 2 + (radLen - 20) * Math.cos(angle));
                        stopY = (float) ClockMath.pointY(angle, radLen - 20, height / 2);
                        mark = secondaryTick;
                        canvas.drawLine(startX, startY, stopX, stopY, mark);
                    }
                }
                break;
            case 1:
                for (int i = 0; i < 60; i++) {
                    double angle = i * Math.PI / 30 - Math.PI / 2;
                    int radLen = radius;
                    if (i % 5 != 0) {
                        canvas.drawLine((float) (width / 2 + radLen * Math.cos(angle)),
                                (float) ClockMath.pointY(angle, radLen, height / 2),
                                (float) (width / 2 + (radLen - 20) * Math.cos(angle)),
                                (float) ClockMath.pointY(angle, radLen - 20, height / 2), secondaryTick);
                    }
                }
                break;
            case 2:
                for (int i = 0; i < 60; i++) {
                    double angle = i * Math.PI / 30 - Math.PI / 2;
                    int radLen = radius;
                    if (i % 5 != 0) {
                        canvas.drawLine((float) (width / 2 + radLen * Math.cos(angle)),
                                (float) ClockMath.pointY(angle, radLen, height / 2),
                                (float) (width / 2 + (radLen - 20) * Math.cos(angle)),
                                (float) ClockMath.pointY(angle, radLen - 20, height / 2), secondaryTick);
                    }
                }
                break;
            case 3:
                for (int i = 0; i < 60; i++) {
                    double angle = i * Math.PI / 30 - Math.PI / 2;
                    float startX;
                    float startY;
                    float stopX;
                    float stopY;
                    int radLen = radius;
                    Paint mark;
                    // Position 0 is the top, where the "12" or "XII" label is drawn in styles 3
                    // and 4.
                    if (i != 0) {
                        if (i % 5 == 0) {
                            startX = (float) (width / 2 + radLen * Math.cos(angle));
                            startY = (float) ClockMath.pointY(angle, radLen, height / 2);
                            stopX = (float) (width / 2 + (radLen - 40) * Math.cos(angle));
                            stopY = (float) ClockMath.pointY(angle, radLen - 40, height / 2);
                            mark = mainTick;
                        } else {
                            startX = (float) (width / 2 + radLen * Math.cos(angle));
                            startY = (float) ClockMath.pointY(angle, radLen, height / 2);
                            stopX = (float) (width / 2 + (radLen - 20) * Math.cos(angle));
                            stopY = (float) ClockMath.pointY(angle, radLen - 20, height / 2);
                            mark = secondaryTick;
                        }
                        canvas.drawLine(startX, startY, stopX, stopY, mark);
                    }
                }
                break;
            case 4:
                for (int i = 0; i < 60; i++) {
                    double angle = i * Math.PI / 30 - Math.PI / 2;
                    int radLen = radius;
                    if (i != 0) {
                        if (i % 5 == 0) {
                            canvas.drawLine((float) (width / 2 + radLen * Math.cos(angle)),
                                    (float) ClockMath.pointY(angle, radLen, height / 2),
                                    (float) (width / 2 + (radLen - 40) * Math.cos(angle)),
                                    (float) ClockMath.pointY(angle, radLen - 40, height / 2), mainTick);
                        } else {
                            canvas.drawLine((float) (width / 2 + radLen * Math.cos(angle)),
                                    (float) ClockMath.pointY(angle, radLen, height / 2),
                                    (float) (width / 2 + (radLen - 20) * Math.cos(angle)),
                                    (float) ClockMath.pointY(angle, radLen - 20, height / 2), secondaryTick);
                        }
                    }
                }
                break;
            default:
                for (int i = 0; i < 60; i++) {
                    double angle = i * Math.PI / 30 - Math.PI / 2;
                    float startX;
                    float startY;
                    float stopX;
                    float stopY;
                    Paint mark;
                    int radLen = radius;
                    // Multiples of 15 are the 12, 3, 6 and 9 positions that hold the quarter
                    // labels.
                    if (i % 15 != 0) {
                        if (i % 5 == 0) {
                            startX = (float) (width / 2 + radLen * Math.cos(angle));
                            startY = (float) ClockMath.pointY(angle, radLen, height / 2);
                            stopX = (float) (width / 2 + (radLen - 40) * Math.cos(angle));
                            stopY = (float) ClockMath.pointY(angle, radLen - 40, height / 2);
                            mark = mainTick;
                            canvas.drawLine(startX, startY, stopX, stopY, mark);
                        } else {
                            startX = (float) (width / 2 + radLen * Math.cos(angle));
                            startY = (float) ClockMath.pointY(angle, radLen, height / 2);
                            stopX = (float) (width / 2 + (radLen - 20) * Math.cos(angle));
                            stopY = (float) ClockMath.pointY(angle, radLen - 20, height / 2);
                            mark = secondaryTick;
                            canvas.drawLine(startX, startY, stopX, stopY, mark);
                        }
                    }
                }
                break;
        }
        // The hour hand's position is the folded hour times 5 sixtieths; at hour 3 that is 15,
        // pointing right. drawHand then adds its own advance based on the minutes.
        float momentHour = getMomentHour();
        Calendar calendar = Calendar.getInstance();
        drawHand(canvas, (momentHour + (calendar.get(Calendar.MINUTE) / 60)) * 5.0F, 1);
        // Minutes and seconds (0 to 59) are passed as they are, because they are already in
        // sixtieths of a turn.
        drawHand(canvas, Calendar.getInstance().get(Calendar.MINUTE), 2);
        if (secondsVisible)
            drawHand(canvas, Calendar.getInstance().get(Calendar.SECOND), 3);

        // Drawn last so it covers the hand ends at the center; its radius of 12 uses the stroke
        // width of 100 from onLayout.
        canvas.drawCircle(width / 2, height / 2, 12, centerCircle);
        // Schedules another draw half a second later, so the second hand keeps moving without any
        // outside timer.
        postInvalidateDelayed(500);
        invalidate();
    }
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Resources resources;
        int textSize;
        super.onLayout(changed, left, top, right, bottom);

        // Colors are read again on every layout. The defaults are a black background and white for
        // everything else.
        backgroundColor = prefs.getInt("key.pref.analogic.clock.000001.color.background", Color.BLACK);
        foregroundColor = prefs.getInt("key.pref.analogic.clock.000001.color.foreground", Color.WHITE);
        hourColor = prefs.getInt("key.pref.analogic.clock.000001.color.foreground.hours", Color.WHITE);
        minuteColor = prefs.getInt("key.pref.analogic.clock.000001.color.foreground.minutes", Color.WHITE);
        secondColor = prefs.getInt("key.pref.analogic.clock.000001.color.foreground.seconds", Color.WHITE);
        secondaryMarkColor = prefs.getInt("key.pref.analogic.clock.000001.color.foreground.secondary.mark", Color.WHITE);
        mainMarkColor = prefs.getInt("key.pref.analogic.clock.000001.color.foreground.main.mark", Color.WHITE);
        centerColor = prefs.getInt("key.pref.analogic.clock.000001.color.foreground.circle.center", Color.WHITE);
        borderColor = prefs.getInt("key.pref.analogic.clock.000001.color.foreground.circle.border", Color.WHITE);
        numberColor = prefs.getInt("key.pref.analogic.clock.000001.color.foreground.number", Color.WHITE);
        boolean foregroundColorSwitch = prefs.getBoolean("key.pref.analogic.clock.000001.color.foreground.switch", true);
        // When this switch is on (the default), the single foreground color replaces all eight
        // element colors, and the individual color preferences only matter when it is off.
        if (foregroundColorSwitch) {
            hourColor = foregroundColor;
            minuteColor = foregroundColor;
            secondColor = foregroundColor;
            secondaryMarkColor = foregroundColor;
            mainMarkColor = foregroundColor;
            centerColor = foregroundColor;
            borderColor = foregroundColor;
            numberColor = foregroundColor;
        }
        // Hands and ticks all use a stroke width of 10; their lengths, not their widths, tell them
        // apart.
        hourHand = new Paint();
        hourHand.setColor(hourColor);
        hourHand.setStrokeWidth(10.0F);
        hourHand.setAntiAlias(true);
        minuteHand = new Paint();
        minuteHand.setColor(minuteColor);
        minuteHand.setStrokeWidth(10.0F);
        minuteHand.setAntiAlias(true);
        secondHand = new Paint();
        secondHand.setColor(secondColor);
        secondHand.setStrokeWidth(10.0F);
        secondHand.setAntiAlias(true);
        secondaryTick = new Paint();
        secondaryTick.setColor(secondaryMarkColor);
        secondaryTick.setStrokeWidth(10.0F);
        secondaryTick.setAntiAlias(true);
        mainTick = new Paint();
        mainTick.setColor(mainMarkColor);
        mainTick.setStrokeWidth(10.0F);
        mainTick.setAntiAlias(true);
        centerCircle = new Paint();
        centerCircle.setStyle(Paint.Style.FILL);
        centerCircle.setColor(centerColor);
        // The later setStyle call is the one that applies, so the center is drawn as a stroked
        // ring rather than a filled disc.
        centerCircle.setStyle(Paint.Style.STROKE);
        centerCircle.setStrokeWidth(100);
        centerCircle.setAntiAlias(true);
        circleBorder = new Paint();
        circleBorder.setColor(borderColor);
        circleBorder.setStyle(Paint.Style.STROKE);
        circleBorder.setStrokeWidth(20);
        circleBorder.setAntiAlias(true);
        numberPaint = new Paint();
        numberPaint.setColor(numberColor);
        numberPaint.setStyle(Paint.Style.STROKE);
        numberPaint.setStrokeWidth(10.0F);
        numberPaint.setAntiAlias(true);
        // The last style set is FILL, so the labels are drawn as solid glyphs.
        numberPaint.setStyle(Paint.Style.FILL);
        int numberTextSize = 20;
        resources = getResources();
        // Converts 20 sp to pixels with the display metrics, so the label size follows the device
        // density and the user's font scale.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, numberTextSize, resources.getDisplayMetrics());
        numberPaint.setTextSize(textSize);

        height = getHeight();
        width = getWidth();
        margin = 50;
        int minLen = Math.min(height, width);
        // Example: a 1080 x 1920 view gives minLen 1080 and radius 540 - 50 - 20 = 470, which
        // leaves room for the 20-pixel border ring outside the ticks.
        radius = (minLen / 2 - margin - 20);
        // The minute and second hands share one offset, minLen / 20 (54 for minLen 1080), so both
        // are radius - 54 = 416 pixels long, while hourLength 180 makes the hour hand shorter.
        minuteLength = (secondLength = minLen / 20);
        hourLength = minLen / 6;

        // One Rect reused by every label in onDraw; getTextBounds overwrites it for each string
        // before it is read.
        textBounds = new Rect();
    }
}
