package analogclock;

import android.content.Context;

import app.analogclock.AnalogClockView;

/**
 * Analog clock model 2.a: the hands of AnalogClockView over its background and face bitmaps.
 */
public final class AnalogClockModel2 extends AnalogClockView {
    public AnalogClockModel2(Context context) {
        super(context);
    }
}
