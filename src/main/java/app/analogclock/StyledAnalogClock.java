/*
 * Concrete clock view whose constructor fixes the face style that onDraw reads.
 */
package app.analogclock;

import android.content.Context;

public final class StyledAnalogClock extends AnalogClockBase {
    public final int faceStyle;
    public StyledAnalogClock(Context context, int faceStyle) {
        super(context);
        this.faceStyle = faceStyle;
    }
}
