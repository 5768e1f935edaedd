package tasks;

import android.app.Activity;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

/**
 * Posted by About (17), Help (18) and Settings (20) when they resume: shows the system bars again
 * for the fragment's activity, since Home hides them.
 */
public final class DelayedTask implements Runnable {
    public final int code;
    public final Fragment fragment;

    public DelayedTask(int code, Fragment fragment) {
        this.code = code;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Activity activity = fragment.getActivity();
        // The fragment may have left its activity within the second.
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowCompat.getInsetsController(window, window.getDecorView()).show(WindowInsetsCompat.Type.systemBars());
    }
}
