package com.drabevan.clocksensors.views.fragments.settings;

import a0.i_2;
import a0.p_2;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.drabevan.clocksensors.R;

import j1.t_2;

import n2.a_2;

public final class AlarmsClockPreferencesFragment extends t_2 {

    @Override
    public final void V(String rootKey) {
        W(rootKey, R.xml.alarms_clock_preferences);
    }

    @Override
    public final View y(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        a_2.F("inflater", inflater);
        View v = super.y(inflater, container, bundle);
        ThreadLocal threadLocal = p_2.a;
        // Every settings screen uses the same background_main2 drawable.
        v.setBackground(i_2.a(M().getResources(), R.drawable.background_main2, M().getTheme()));
        // Lets the screen sleep again here; other screens may have set keep-screen-on.
        M().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        M().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        return v;
    }
}
