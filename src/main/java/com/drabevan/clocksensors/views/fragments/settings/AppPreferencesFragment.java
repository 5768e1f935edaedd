package com.drabevan.clocksensors.views.fragments.settings;

import a0.i_2;
import a0.p_2;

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

import f.n_2;

import preferenceclicks.AppScreenClickListener;

import j1.t_2;

import n2.a_2;

import tasks.DelayedTask;

public class AppPreferencesFragment extends t_2 {

    public static final int defaultIndex = 0;

    @Override
    public final void E() {
        this.D = true;
        // Orientation is also set in y(). Setting it here reapplies it after other screens change
        // it.
        M().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        ((NavigationView) M().findViewById(R.id.nav_view)).setCheckedItem(R.id.nav_settings);
        a_2.e2(M().getWindow(), true);
        ((n_2) M()).n().x2();
        // Posts DelayedTask(20, this) to run one second later on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedTask(20, this), 1000L);
    }

    @Override
    public final void V(String rootKey) {
        W(rootKey, R.xml.app_preferences);
        // Keys are told apart only by the second argument. Digital uses 2 and alarms uses 1, so
        // keep each number with its key when reordering.
        U("key.pref.screen.analogic.clock").f = new AppScreenClickListener(this, 0);
        U("key.pref.screen.digital.clock").f = new AppScreenClickListener(this, 2);
        U("key.pref.screen.alarms.clock").f = new AppScreenClickListener(this, 1);
        U("key.pref.screen.sensor.light").f = new AppScreenClickListener(this, 3);
    }

    @Override
    public final View y(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View v = super.y(inflater, container, bundle);
        ThreadLocal threadLocal = p_2.a;
        v.setBackground(i_2.a(h().getResources(), R.drawable.background_main2, h().getTheme()));
        M().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        M().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        return v;
    }
}
