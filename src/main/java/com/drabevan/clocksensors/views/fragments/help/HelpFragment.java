package com.drabevan.clocksensors.views.fragments.help;

import aboutmodel.ViewContentObserver;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.lifecycle.x0_2;
import androidx.lifecycle.z0_2;

import c1.e_2;

import com.google.android.material.navigation.NavigationView;
import com.drabevan.clocksensors.R;

import f.n_2;

import helpmodel.HelpViewModel;

import n2.a_2;

import r3.b_2;

import tasks.DelayedTask;

import z0.z_2;

public class HelpFragment extends z_2 {

    public static final int defaultFlag = 0;

    @Override
    public final void E() {
        this.D = true;
        ((NavigationView) h().findViewById(R.id.nav_view)).setCheckedItem(R.id.nav_help);
        a_2.e2(M().getWindow(), true);
        ((n_2) M()).n().x2();
        // Posts DelayedTask(18, this) to the main looper one second later. The fragment stays
        // referenced by the queue until it runs.
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedTask(18, this), 1000L);
    }

    @Override
    public final View y(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        z0_2 store = d();
        x0_2 factory = k();
        e_2 extras = a();
        a_2.F("factory", factory);
        c.d_2 provider = new c.d_2(store, factory, extras);
        b_2 modelClass = a_2.D0(HelpViewModel.class);
        String className = a_2.v0(modelClass);
        // Local and anonymous classes yield a null name and cannot build the key, so they are
        // refused before any lookup.
        if (className == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // The key matches the default ViewModelProvider key, so one HelpViewModel is shared with
        // any default lookup of this class.
        HelpViewModel helpViewModel = (HelpViewModel) provider.f(modelClass,
                "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className));
        View root = inflater.inflate(R.layout.fragment_help, container, false);
        h().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        h().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        final WebView webView = root.findViewById(R.id.webViewHelp);
        // The second argument 1 goes with the WebView; AboutFragment passes 0 with its TextView.
        helpViewModel.content.d(this.p(), new ViewContentObserver(webView, 1));
        return root;
    }
}
