/*
 * Draws an analog clock over two bitmaps: a background scaled to the whole view and a square face
 * image as wide as the view, with the hands on top. onLayout reads colors from PrefStore, decodes
 * and scales the bitmaps, builds the paints and derives the hand lengths from the smaller view
 * side. onDraw needs all of that in place. It paints the bitmaps, then the hour, minute and
 * optional second hands through drawHand, then the hub, and requests further redraws.
 */
package app.analogclock;

import util.ClockMath;
import prefs.PrefStore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.TypedValue;
import android.view.View;

import com.drabevan.clocksensors.R;

import java.util.Calendar;

/**
 * Custom view that draws an analog clock over bitmap backgrounds
 *
 */
public abstract class AnalogClockView extends View {

    /**
     * Used by the constructor for the seconds setting and by each onLayout call for the four
     * foreground colors.
     */
    public final PrefStore prefs;

    // View dimensions
    public int viewHeight, viewWidth = 0;

    public Paint hourPaint, minutePaint, secondPaint,
            secondaryMarkPaint, mainMarkPaint, hubPaint,
            borderPaint, numberPaint;

    // Width of the margin for drawing the hour numbers
    public int margin;

    // Amounts by which the second and hour hands are shorter than handRadius
    public int secondTail = 0, hourTail = 0;

    /**
     * Amount by which the minute hand is shorter than handRadius, set to a twelfth of the smaller
     * view side.
     */
    public int minuteTail;

    // Configurable parameters
    public final boolean showSeconds;

    /**
     * Distance from the center to the outer end of the longest possible hand, before a tail is
     * subtracted. It stays 0 until onLayout runs.
     */
    public int handRadius = 0;

    public int secondaryMarkColor, mainMarkColor, borderColor,
            numberColor;

    /**
     * Rebuilt on every layout, so a size change gets freshly scaled copies.
     */
    public Bitmap backgroundImage, faceImage;

    /**
     * Reads the seconds hand visibility setting; paints and dimensions are
     * set up in onLayout().
     */

    public AnalogClockView(Context context) {
        super(context, null);
        prefs = new PrefStore(context);
        // Read only once, here, which is why the field can be final. A changed preference shows up
        // only in a newly created view. Defaults to showing seconds.
        showSeconds = this.prefs.getBoolean("key.pref.analogic.000002.seconds.visibility.switch", true);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Colors are read again on every layout and fall back to white when unset. Only the mark,
        // border and number paints use them.
        this.secondaryMarkColor = this.prefs.getInt("key.pref.analogic.clock.000001.color.foreground.secondary.mark", Color.WHITE);
        this.mainMarkColor = this.prefs.getInt("key.pref.analogic.clock.000001.color.foreground.main.mark", Color.WHITE);
        this.borderColor = this.prefs.getInt("key.pref.analogic.clock.000001.color.foreground.circle.border", Color.WHITE);
        this.numberColor = this.prefs.getInt("key.pref.analogic.clock.000001.color.foreground.number", Color.WHITE);

        /* scale picture so it fills the entire view*/
        backgroundImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.a000002a_main_background);
        // The background is stretched to exactly the view size without filtering, so its aspect
        // ratio is not kept.
        backgroundImage = Bitmap.createScaledBitmap(backgroundImage, this.getWidth(), this.getHeight(), false);
        /*Create bitmap with the correct width and height*/
        backgroundImage = Bitmap.createBitmap(backgroundImage, 0, 0, this.getWidth(), this.getHeight());

        /*scale the clock face image to a square as wide as the view*/
        faceImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.a000002a_main);
        // The face is scaled to width by width with filtering. onDraw then centers it vertically.
        faceImage = Bitmap.createScaledBitmap(faceImage, this.getWidth(), this.getWidth(), true);
        faceImage = Bitmap.createBitmap(faceImage, 0, 0, faceImage.getWidth(), faceImage.getHeight());

        // Paints for the hour, minute and second hands

        hourPaint = new Paint();
        // Hand widths go 30, 20 and 10 px from hour to second. Each uses a mirrored gray gradient
        // over a 50 px diagonal, which repeats along the hand.
        hourPaint.setStrokeWidth(30);
        hourPaint.setAntiAlias(true);
        hourPaint.setStrokeCap(Paint.Cap.ROUND);
        hourPaint.setShader(new LinearGradient(0, 0, 50, 50, Color.parseColor("#000000"), Color.parseColor("#444444"), Shader.TileMode.MIRROR));
        minutePaint = new Paint();
        minutePaint.setStrokeWidth(20);
        minutePaint.setAntiAlias(true);
        minutePaint.setStrokeCap(Paint.Cap.ROUND);
        minutePaint.setShader(new LinearGradient(0, 0, 50, 50, Color.parseColor("#000000"), Color.parseColor("#555555"), Shader.TileMode.MIRROR));

        secondPaint = new Paint();
        secondPaint.setStrokeWidth(10);
        secondPaint.setAntiAlias(true);
        secondPaint.setStrokeCap(Paint.Cap.ROUND);
        secondPaint.setShader(new LinearGradient(0, 0, 50, 50, Color.parseColor("#000000"), Color.parseColor("#666666"), Shader.TileMode.MIRROR));

        secondaryMarkPaint = new Paint();
        secondaryMarkPaint.setColor(this.secondaryMarkColor);
        secondaryMarkPaint.setStrokeWidth(10);
        secondaryMarkPaint.setAntiAlias(true);

        mainMarkPaint = new Paint();
        mainMarkPaint.setColor(this.mainMarkColor);
        mainMarkPaint.setStrokeWidth(10);
        mainMarkPaint.setAntiAlias(true);

        hubPaint = new Paint();
        hubPaint.setStyle(Paint.Style.FILL);
        // The second setStyle replaces FILL, so the hub is drawn as a stroke one twelfth of the
        // view width thick.
        hubPaint.setStyle(Paint.Style.STROKE);
        hubPaint.setStrokeWidth(this.getWidth() / 12f);
        hubPaint.setAntiAlias(true);
        hubPaint.setShader(new RadialGradient(0, 0, 50, Color.parseColor("#FFC300"), Color.parseColor("#FFA500"), Shader.TileMode.MIRROR));

        // Set attributes for the border around the clock face

        borderPaint = new Paint();
        borderPaint.setColor(this.borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(20);
        borderPaint.setAntiAlias(true);

        // Define color, drawing style and size of the hour numbers on the clock
        // face

        numberPaint = new Paint();
        numberPaint.setColor(this.numberColor);
        numberPaint.setStyle(Paint.Style.STROKE);
        numberPaint.setStrokeWidth(10);
        numberPaint.setAntiAlias(true);
        numberPaint.setStyle(Paint.Style.FILL);
        int numberTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                getResources().getDisplayMetrics());
        numberPaint.setTextSize(numberTextSize);

        // Determine maximum height and width to scale drawing

        viewHeight = this.getHeight();
        viewWidth = this.getWidth();
        margin = 50;
        int min = Math.min(viewHeight, viewWidth);

        // Example with a 1080-pixel smaller side: handRadius = 540 - 50 - 20 = 470. The tails are
        // 12, 90 and 180, giving second, minute and hour lengths of 458, 380 and 290.
        handRadius = (min / 2 - margin) - 20;
        secondTail = min / 90;
        minuteTail = min / 12;
        hourTail = min / 6;

    }

    /**
     * hand: 1 hour, 2 minute, 3 second. Other values leave the paint null and
     * the length 0. loc counts 60 steps per turn, 6 degrees each.
     */
    public final void drawHand(Canvas canvas, double loc, int hand) {
        boolean isSec = hand == 3;
        boolean isMinute = hand == 2;
        boolean isHour = hand == 1;

        // Subtracting a quarter turn puts loc 0 straight up. For example, loc 15 gives angle 0,
        // pointing at 3 o'clock, since screen y grows downward.
        double angle = loc * Math.PI / 30 - Math.PI / 2;
        int handLength;

        Paint paint = null;
        if (isHour) {
            paint = hourPaint;
            int m = Calendar.getInstance().get(Calendar.MINUTE);
            if (m < 10)
                m = 10;
            // The hour hand is pushed forward by a minute-based offset. Minutes below 10 are
            // clamped to 10, so the offset runs from 0 to 4.9 steps. At 30 minutes it is 30/10 - 1
            // = 2 steps, or 12 degrees.
            angle = (loc + (m / 10f - 1)) * Math.PI / 30 - Math.PI / 2;
            handLength = handRadius - hourTail;
        } else {
            // Minute and second hands get their length below. Any other hand value keeps length 0.
            handLength = 0;
        }
        if (isMinute) {
            paint = minutePaint;
            handLength = handRadius - minuteTail;
        }
        if (isSec) {
            paint = secondPaint;
            handLength = handRadius - secondTail;
        }
        // The line starts at the view center. The x end is cos(angle) times the length, offset by
        // the center. The y end comes from ClockMath.pointY using the same angle, length and
        // vertical center.
        canvas.drawLine(viewWidth / 2, viewHeight / 2,
                (float) (Math.cos(angle) * handLength + viewWidth / 2),
                (float) ClockMath.pointY(angle, handLength, viewHeight / 2), paint

        );

    }

    /**
     * HOUR_OF_DAY runs 0 to 23, and only values above 12 are reduced. So 15 becomes 3, while 12
     * stays 12 and 0 stays 0, and multiplied by 5 both reach the top.
     */
    public float getMomentHour() {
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
        // The bitmaps are created in onLayout. Skipping them while the view has no size avoids
        // drawing before layout has produced them.
        if (getWidth() > 0 && getHeight() > 0) {
            canvas.drawBitmap(backgroundImage, 0, 0, null);
        }
        if (getWidth() > 0 && getHeight() > 0) {
            // Vertical offset centers the square face. For example, a height of 1920 and a face of
            // 1080 place it at y = 420.
            canvas.drawBitmap(faceImage, 0, getHeight() / 2f - faceImage.getHeight() / 2f, null);
        }

        // Draw the hands
        drawHand(canvas, (this.getMomentHour() + (Calendar.getInstance().get(Calendar.MINUTE) / 60)) * 5f, 1);

        // The minute value is whole minutes, so the minute hand moves in 6-degree jumps.
        drawHand(canvas, (Calendar.getInstance().get(Calendar.MINUTE)), 2);

        if (this.showSeconds)
            drawHand(canvas, (Calendar.getInstance().get(Calendar.SECOND)), 3);

        canvas.drawCircle(viewWidth / 2f, viewHeight / 2f, 12f, hubPaint);

        // Asks for another frame 500 ms later and also invalidates right away, so onDraw keeps
        // being called.
        this.postInvalidateDelayed(500);
        invalidate();
    }

}
