/*
 * Fixes, per instance, the mode value that BaseClockView's drawing switches on.
 */
package app.clock;

import android.content.Context;

public final class ModeClockView extends BaseClockView {
    public final int mode;

    public ModeClockView(Context context, int mode) {
        super(context);
        this.mode = mode;
    }
}
