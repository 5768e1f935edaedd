package com.drabevan.clocksensors.views.fragments.about;

import aboutmodel.AboutViewModel;
import aboutmodel.ViewContentObserver;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.lifecycle.x0_2;
import androidx.lifecycle.z0_2;

import c1.e_2;

import com.google.android.material.navigation.NavigationView;
import com.drabevan.clocksensors.R;

import f.n_2;

import n2.a_2;

import r3.b_2;

import tasks.DelayedTask;

import z0.z_2;

public class AboutFragment extends z_2 {

    public static final int defaultFlag = 0;

    @Override
    public final void E() {
        this.D = true;
        ((NavigationView) M().findViewById(R.id.nav_view)).setCheckedItem(R.id.nav_about);
        a_2.e2(M().getWindow(), true);
        ((n_2) M()).n().x2();
        // Runs DelayedTask(17, this) one second later on the main thread. The queued task holds
        // this fragment, so the fragment stays reachable until the task runs.
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedTask(17, this), 1000L);
    }

    @Override
    public final View y(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        z0_2 store = d();
        x0_2 factory = k();
        e_2 extras = a();
        a_2.F("factory", factory);
        c.d_2 provider = new c.d_2(store, factory, extras);
        b_2 modelClass = a_2.D0(AboutViewModel.class);
        String className = a_2.v0(modelClass);
        // A null name means the class is local or anonymous. Such a class cannot form the lookup
        // key below, so it is rejected here.
        if (className == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // This prefix plus the class name is the key used by the default ViewModelProvider lookup,
        // so callers using either path share one AboutViewModel.
        AboutViewModel aboutViewModel = (AboutViewModel) provider.f(modelClass,
                "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className));
        // The view is not attached to container here, because the caller attaches the returned
        // root.
        View root = inflater.inflate(R.layout.fragment_about, container, false);
        M().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        h().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        final TextView textView = root.findViewById(R.id.textview_about);
        // The observer is tied to p(). Its second argument is 0 for this TextView, while
        // HelpFragment passes 1 for a WebView.
        aboutViewModel.content.d(this.p(), new ViewContentObserver(textView, 0));
        return root;
    }
}
