package com.drabevan.clocksensors;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.AlarmClock;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import f.b1_2;
import f.j0_2;
import f.n_2;
import f.w0_2;

import f1.v_2;

import g0.h_2;

import i1.b_2;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

import r1.a_2;

import splash.SplashExitListener;

import t1.e_2;

import z0.f_2;

public class MainActivity extends n_2 {

    public b_2 appBarConfiguration;
    /**
     * 0 matches the ModeClockView mode that draws 12-hour time with AM/PM.
     */
    public static final int DEFAULT_MODE = 0;
    public h_2 splashScreen;
    public DrawerLayout drawerLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate and before any content is set.
        splashScreen = new h_2(this);
        splashScreen.a.a();

        super.onCreate(savedInstanceState);

        // Inflate the layout and look up the required child views
        View root = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        // Tracks which required view was missing. It starts at app_bar_main and switches to
        // nav_view when only the navigation view is absent, so the final exception names the right
        // id.
        int missingId = R.id.app_bar_main;
        View appBarMain = a_2.j(root, R.id.app_bar_main);
        if (appBarMain != null) {
            Toolbar toolbar = (Toolbar) a_2.j(appBarMain, R.id.toolbar);
            if (toolbar == null) {
                String resourceName = appBarMain.getResources().getResourceName(R.id.toolbar);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            // The layout must have a CoordinatorLayout at app_bar_main and a DrawerLayout root.
            // Otherwise these casts throw ClassCastException.
            CoordinatorLayout appBarLayout = (CoordinatorLayout) appBarMain;
            DrawerLayout drawer = (DrawerLayout) root;
            NavigationView navigationView = (NavigationView) a_2.j(root, R.id.nav_view);
            if (navigationView != null) {
                setContentView(drawer);

                // Install the toolbar as the support action bar
                j0_2 delegate = (j0_2) m();
                // Replaces any existing action bar with one backed by the toolbar. The title comes
                // from the Activity when the host is one.
                if (delegate.j instanceof Activity) {
                    delegate.E();
                    n2.a_2 actionBar = delegate.o;
                    if (actionBar instanceof b1_2) {
                        throw new IllegalStateException("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.");
                    }
                    delegate.p = null;
                    if (actionBar != null) {
                        actionBar.v1();
                    }
                    delegate.o = null;
                    Object host = delegate.j;
                    w0_2 toolbarActionBar = new w0_2(toolbar,
                            host instanceof Activity ? ((Activity) host).getTitle() : delegate.q,
                            delegate.m);
                    delegate.o = toolbarActionBar;
                    delegate.m.b = toolbarActionBar.Y;
                    toolbar.setBackInvokedCallbackEnabled(true);
                    delegate.c();
                }

                drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

                // Keep the splash screen visible until the delayed task clears the flag
                final AtomicBoolean keepSplashOnScreen = new AtomicBoolean(true);

                // The condition is polled while the splash is shown. It holds the splash until the
                // flag turns false.
                splashScreen.a.b(
                        () -> keepSplashOnScreen.get()
                );
                // A Handler created on the main thread clears the flag about 2000 ms later.
                // AtomicBoolean makes the write visible to the polling condition.
                new Handler().postDelayed(() -> keepSplashOnScreen.set(false), 2000);

                // Handle the splash screen transition.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    getSplashScreen().setOnExitAnimationListener(
                            new SplashExitListener(this)
                    );
                }

                // Passing each menu ID as a set of Ids because each
                // menu should be considered as top level destinations.
                appBarConfiguration = new b_2(
                        new HashSet<>(Arrays.asList(R.id.nav_home)),
                        drawer);

                v_2 navController = n2.a_2.r0(this);
                b_2 appBarConfiguration = this.appBarConfiguration;
                n2.a_2.F("configuration", appBarConfiguration);
                navController.b(new i1.a_2(this, appBarConfiguration));

                navigationView.setNavigationItemSelectedListener(new f_2(navController, navigationView));
                // The weak reference keeps the registered listener from holding the navigation
                // view reachable.
                WeakReference<NavigationView> weakReference = new WeakReference<>(navigationView);
                navController.b(new i1.c_2(weakReference, navController));

                // Locked closed: the drawer cannot be swiped open by the user.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                return;
            }
            missingId = R.id.nav_view;
        }
        // Reached only when a required view lookup returned null.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public void openAlarms(MenuItem v) {
        drawerLayout.b();

        Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
        startActivity(intent);
    }

    public void openPlayStore(MenuItem v) {
        try {
            drawerLayout.b();

            // Tries the store app's market scheme first. Any exception falls through to the web
            // URL, then to a warning dialog.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(goToMarket);
        } catch (Exception e) {
            n2.a_2.h1("MainActivity.openPlayStore() ERROR V1 --> ", 4, e);

            //show web version of play store
            try {
                String str = "https://play.google.com/store/apps/details?id=" + getPackageName();
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
            } catch (Exception ex) {
                n2.a_2.h1("MainActivity.openPlayStore() ERROR V2 --> ", 4, ex);

                //show message for phone without playstore and internet web browser
                e_2 msg = new e_2(this);
                msg.e(getResources().getString(R.string.gen_warning));
                msg.d(getResources().getString(R.string.gen_no_play_store_no_web));
                String okText = getResources().getString(R.string.gen_ok);
                msg.p = okText;
                TextView okButton = msg.C;
                if (okButton != null && okText != null) {
                    okButton.setText(okText);
                }
                msg.show();
                // Called on the dialog after show().
                n2.a_2.m0(msg);
            }
        }
    }

    /**
     * Any failure, including having no browser, shows a warning dialog instead of crashing.
     */
    public void openWeb(MenuItem v) {
        try {
            drawerLayout.b();

            String url = getResources().getString(R.string.app_dev_web);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            n2.a_2.h1("MainActivity.openWeb() --> ERROR: ", 5, e);

            e_2 dlg = new e_2(this);
            dlg.e(getResources().getString(R.string.gen_warning));
            dlg.d(getResources().getString(R.string.gen_no_web));
            String okText = getResources().getString(R.string.gen_ok);
            dlg.p = okText;
            TextView okButton = dlg.C;
            if (okButton != null && okText != null) {
                okButton.setText(okText);
            }
            dlg.show();
            n2.a_2.m0(dlg);
        }
    }

    public void closeApp(MenuItem v) {
        // Sends the task to the background, then finishes this activity and the ones below it that
        // share its affinity.
        moveTaskToBack(true);
        finishAffinity();
        finish();
    }
}
