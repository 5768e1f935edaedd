package com.drabevan.clocksensors;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.preference.PreferenceManager;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app as Android does and drives it, for the tests.
 */
public final class AppDriver {
    /** The app's settings, the store that the screens write and Home reads. */
    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Creates, starts and resumes MainActivity and runs the main looper past the splash. */
    public static MainActivity start() {
        return launch().get();
    }

    /** As start, returning the controller that drives the activity's lifecycle. */
    public static ActivityController<MainActivity> launch() {
        // AndroidViewModelFactory keeps in a static the Application of the first test in this JVM;
        // drop it so AndroidViewModels get this test's Application and settings.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(3000);
        return controller;
    }

    /** Runs the main looper, advancing the clock by ms. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The screen that the navigation host shows. */
    public static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Chooses a drawer item as a user does. */
    public static void pick(MainActivity activity, int id) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        idle(100);
    }

    /** Navigates to a destination of the graph and returns its screen once shown. */
    public static Fragment navigate(MainActivity activity, int destination) {
        Navigation.findNavController(activity, R.id.nav_host_fragment_activity_main).navigate(destination);
        idle(100);
        return current(activity);
    }
}
