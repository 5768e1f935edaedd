/*
 * Shows the alarm clock settings from alarms_clock_preferences. onCreateView paints the background
 * drawable on the list view, clears keep-screen-on and allows any orientation the user picks.
 */
package com.drabevan.clocksensors.views.fragments.settings;

import androidx.core.content.res.ResourcesCompat;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.drabevan.clocksensors.R;

import androidx.preference.PreferenceFragmentCompat;

import kotlin.jvm.internal.Intrinsics;

public final class AlarmsClockPreferencesFragment extends PreferenceFragmentCompat {

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.alarms_clock_preferences, rootKey);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Kotlin's check, which throws NullPointerException for a null inflater before super gets
        // it.
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View v = super.onCreateView(inflater, container, bundle);
        // The resources and the theme both come from the host, so the drawable follows the
        // activity's theme.
        v.setBackground(ResourcesCompat.getDrawable(requireActivity().getResources(), R.drawable.background_main2, requireActivity().getTheme()));
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        return v;
    }
}
