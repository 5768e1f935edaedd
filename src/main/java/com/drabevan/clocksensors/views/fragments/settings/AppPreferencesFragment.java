/*
 * Top-level settings screen. It loads app_preferences and hands the analog clock, digital clock,
 * alarm clock and light sensor entries to AppScreenClickListener, each with its own index.
 * onCreateView sets the background, clears keep-screen-on and sets the orientation. onResume sets
 * the orientation again, marks the settings item in the drawer, fits the window to the system
 * bars, shows the action bar and posts a DelayedTask after one second.
 */
package com.drabevan.clocksensors.views.fragments.settings;

import androidx.core.content.res.ResourcesCompat;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.material.navigation.NavigationView;
import com.drabevan.clocksensors.R;

import androidx.appcompat.app.AppCompatActivity;

import preferenceclicks.AppScreenClickListener;

import androidx.preference.PreferenceFragmentCompat;

import androidx.core.view.WindowCompat;

import tasks.DelayedTask;

public class AppPreferencesFragment extends PreferenceFragmentCompat {

    public static final int defaultIndex = 0;

    @Override
    public final void onResume() {
        super.onResume();
        // Orientation is also set in onCreateView. Setting it here reapplies it after others change
        // it.
        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        ((NavigationView) requireActivity().findViewById(R.id.nav_view)).setCheckedItem(R.id.nav_settings);
        WindowCompat.setDecorFitsSystemWindows(requireActivity().getWindow(), true);
        ((AppCompatActivity) requireActivity()).getSupportActionBar().show();
        // A new task is posted on each resume, and nothing here cancels it if the fragment pauses
        // within that second.
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedTask(20, this), 1000L);
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Must come first, because findPreference returns null until the tree is loaded and the
        // calls below would then throw.
        setPreferencesFromResource(R.xml.app_preferences, rootKey);
        findPreference("key.pref.screen.analogic.clock").setOnPreferenceClickListener(new AppScreenClickListener(this, 0));
        // The indices do not follow line order: digital gets 2 and alarms gets 1.
        findPreference("key.pref.screen.digital.clock").setOnPreferenceClickListener(new AppScreenClickListener(this, 2));
        findPreference("key.pref.screen.alarms.clock").setOnPreferenceClickListener(new AppScreenClickListener(this, 1));
        findPreference("key.pref.screen.sensor.light").setOnPreferenceClickListener(new AppScreenClickListener(this, 3));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View v = super.onCreateView(inflater, container, bundle);
        v.setBackground(ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.background_main2, getActivity().getTheme()));
        // Lets the screen turn off on its own while settings are shown.
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        return v;
    }
}
