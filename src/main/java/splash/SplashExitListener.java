package splash;

import android.app.Activity;
import android.window.SplashScreen;
import android.window.SplashScreenView;

/**
 * The platform splash screen's exit listener (API 31 and up): it removes the splash view as soon
 * as its exit starts.
 */
public final class SplashExitListener implements SplashScreen.OnExitAnimationListener {
    public final Activity activity;

    public SplashExitListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSplashScreenExit(SplashScreenView view) {
        view.remove();
    }
}
