/*
 * Shows the about page. onCreateView gets an AboutViewModel from the fragment's own
 * ViewModelStore, inflates the about layout and binds the model's content LiveData to its TextView
 * through ViewContentObserver. onResume then marks the about entry in the navigation drawer, lets
 * the window fit the system bars, shows the action bar and posts a DelayedTask. Both callbacks
 * reach into the host, which must be an AppCompatActivity that holds nav_view and has a support
 * action bar.
 */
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

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import androidx.lifecycle.viewmodel.CreationExtras;

import com.google.android.material.navigation.NavigationView;
import com.drabevan.clocksensors.R;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.view.WindowCompat;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.KClass;

import tasks.DelayedTask;

import androidx.fragment.app.Fragment;

public class AboutFragment extends Fragment {

    public static final int defaultFlag = 0;

    @Override
    public final void onResume() {
        super.onResume();
        ((NavigationView) requireActivity().findViewById(R.id.nav_view)).setCheckedItem(R.id.nav_about);
        WindowCompat.setDecorFitsSystemWindows(requireActivity().getWindow(), true);
        ((AppCompatActivity) requireActivity()).getSupportActionBar().show();
        // Runs on the main thread about 1000 ms after each resume, and a new task is posted on
        // every resume.
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedTask(17, this), 1000L);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        ViewModelStore store = getViewModelStore();
        ViewModelProvider.Factory factory = getDefaultViewModelProviderFactory();
        CreationExtras extras = getDefaultViewModelCreationExtras();
        // Kotlin's check, which throws NullPointerException if the default factory is null.
        Intrinsics.checkNotNullParameter(factory, "factory");
        ViewModelProvider provider = new ViewModelProvider(store, factory, extras);
        KClass modelClass = JvmClassMappingKt.getKotlinClass(AboutViewModel.class);
        String className = modelClass.getQualifiedName();
        // getQualifiedName returns null for local and anonymous classes, and such a class cannot
        // form the key.
        if (className == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // The key matches the one ViewModelProvider.get(Class) builds, so the same instance comes
        // back from this store, also across configuration changes.
        AboutViewModel aboutViewModel = provider.get(
                "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className), AboutViewModel.class);
        // attachToRoot is false, so the fragment manager adds the returned view to container.
        View root = inflater.inflate(R.layout.fragment_about, container, false);
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        final TextView textView = root.findViewById(R.id.textview_about);
        // Tied to the view's lifecycle. The second argument is 0 for this TextView, while
        // HelpFragment passes 1 for a WebView.
        aboutViewModel.content.observe(getViewLifecycleOwner(), new ViewContentObserver(textView, 0));
        return root;
    }
}
