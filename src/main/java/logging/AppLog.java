package logging;

import android.util.Log;

public final class AppLog {
    private static final String TAG = "ClockSensors";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    /**
     * level is an android.util.Log priority, such as Log.INFO (4) or Log.WARN (5).
     */
    public static void log(String message, int level, Exception e) {
        Log.println(level, TAG, message + Log.getStackTraceString(e));
    }
}
