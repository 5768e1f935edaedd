/*
 * Shows the help page, built the same way as the about page but with a HelpViewModel. Its content
 * LiveData reaches a WebView through a ViewContentObserver whose second argument is 1. onResume
 * marks the help entry in the drawer, lets the window fit the system bars, shows the action bar
 * and posts a DelayedTask to the main looper one second later. The host must be an
 * AppCompatActivity with nav_view and a support action bar.
 */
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

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import androidx.lifecycle.viewmodel.CreationExtras;

import com.google.android.material.navigation.NavigationView;
import com.drabevan.clocksensors.R;

import androidx.appcompat.app.AppCompatActivity;

import helpmodel.HelpViewModel;

import androidx.core.view.WindowCompat;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.KClass;

import tasks.DelayedTask;

import androidx.fragment.app.Fragment;

public class HelpFragment extends Fragment {

    public static final int defaultFlag = 0;

    @Override
    public final void onResume() {
        super.onResume();
        ((NavigationView) getActivity().findViewById(R.id.nav_view)).setCheckedItem(R.id.nav_help);
        WindowCompat.setDecorFitsSystemWindows(requireActivity().getWindow(), true);
        ((AppCompatActivity) requireActivity()).getSupportActionBar().show();
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedTask(18, this), 1000L);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        ViewModelStore store = getViewModelStore();
        ViewModelProvider.Factory factory = getDefaultViewModelProviderFactory();
        CreationExtras extras = getDefaultViewModelCreationExtras();
        // Kotlin's check, which throws NullPointerException on a null factory.
        Intrinsics.checkNotNullParameter(factory, "factory");
        ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
        KClass modelClass = JvmClassMappingKt.getKotlinClass(HelpViewModel.class);
        String className = modelClass.getQualifiedName();
        // This is null only for local or anonymous classes, so HelpViewModel must be a named
        // class.
        if (className == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // Uses the same key as ViewModelProvider.get(Class), so this store hands back one shared
        // model that survives configuration changes.
        HelpViewModel helpViewModel = provider.get(
                "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className), HelpViewModel.class);
        View root = inflater.inflate(R.layout.fragment_help, container, false);
        // Lets the screen turn off on its own while help is shown.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        final WebView webView = root.findViewById(R.id.webViewHelp);
        // The observer is bound to the view lifecycle, so updates stop when the view is destroyed,
        // even if the fragment itself stays.
        helpViewModel.content.observe(getViewLifecycleOwner(), new ViewContentObserver(webView, 1));
        return root;
    }
}
