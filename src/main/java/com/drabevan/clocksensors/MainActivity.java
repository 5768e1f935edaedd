/*
 * Hosts the app's navigation drawer, toolbar and navigation graph, and holds the splash screen for
 * two seconds at start. onCreate inflates the layout and checks for the app bar, toolbar and
 * navigation view, throwing with the name of the first one missing. It then wires the toolbar and
 * drawer to the NavController. The drawer is locked closed, and the menu handlers close it before
 * opening the alarm list, a store page or the developer site, or before leaving the app. Store and
 * website launches that fail end in a warning dialog, with the store first trying its web address.
 */
package com.drabevan.clocksensors;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.AlarmClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;
import androidx.navigation.NavController;

import androidx.navigation.Navigation;

import androidx.navigation.ui.AppBarConfiguration;

import androidx.navigation.ui.NavigationUI;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.viewbinding.ViewBindings;

import splash.SplashExitListener;

import dialogs.WarningDialog;

import logging.AppLog;

public class MainActivity extends AppCompatActivity {

    public AppBarConfiguration appBarConfiguration;
    public static final int DEFAULT_MODE = 0;
    public SplashScreen splashScreen;
    /**
     * Set in onCreate and used by every menu handler to close the drawer, so those handlers rely
     * on onCreate having completed.
     */
    public DrawerLayout drawerLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        splashScreen = SplashScreen.installSplashScreen(this);

        super.onCreate(savedInstanceState);

        // Inflate the layout and look up the required child views
        View root = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        // Holds the ID reported if lookup fails. It stays app_bar_main when that view is absent
        // and becomes nav_view when only the navigation view is missing; a missing toolbar throws
        // at once instead.
        int missingId = R.id.app_bar_main;
        View appBarMain = ViewBindings.findChildViewById(root, R.id.app_bar_main);
        if (appBarMain != null) {
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(appBarMain, R.id.toolbar);
            if (toolbar == null) {
                String resourceName = appBarMain.getResources().getResourceName(R.id.toolbar);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            // The root is cast to DrawerLayout, so the inflated layout's root must be one.
            CoordinatorLayout appBarLayout = (CoordinatorLayout) appBarMain;
            DrawerLayout drawer = (DrawerLayout) root;
            NavigationView navigationView = (NavigationView) ViewBindings.findChildViewById(root, R.id.nav_view);
            if (navigationView != null) {
                setContentView(drawer);

                // Install the toolbar as the support action bar
                // Replaces any existing action bar with one backed by the toolbar. The title comes
                // from the Activity when the host is one.
                setSupportActionBar(toolbar);

                // This lookup depends on setContentView above, since the activity's findViewById
                // searches only the installed content.
                drawerLayout = findViewById(R.id.drawer_layout);

                // Keep the splash screen visible until the delayed task clears the flag
                final AtomicBoolean keepSplashOnScreen = new AtomicBoolean(true);

                splashScreen.setKeepOnScreenCondition(
                        () -> keepSplashOnScreen.get()
                );
                // A Handler built with no arguments binds to the current thread's looper, here the
                // main thread, and clears the flag after 2000 ms.
                new Handler().postDelayed(() -> keepSplashOnScreen.set(false), 2000);

                // Handle the splash screen transition.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    getSplashScreen().setOnExitAnimationListener(
                            new SplashExitListener(this)
                    );
                }

                // Passing each menu ID as a set of Ids because each
                // menu should be considered as top level destinations.
                appBarConfiguration = new AppBarConfiguration.Builder(
                        new HashSet<>(Arrays.asList(R.id.nav_home)))
                        .setOpenableLayout(drawer).build();

                NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_activity_main);
                NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);

                NavigationUI.setupWithNavController(navigationView, navController);

                // User gestures cannot open the drawer.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                return;
            }
            missingId = R.id.nav_view;
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * The toolbar's drawer or up button: opens the drawer on Home, else navigates up.
     */
    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_activity_main);
        // Falls back to the activity's default handling when the navigation controller cannot move
        // up.
        return NavigationUI.navigateUp(navController, appBarConfiguration) || super.onSupportNavigateUp();
    }

    /**
     * The MenuItem parameter is not read. The drawer is closed before the alarm list activity
     * starts.
     */
    public void openAlarms(MenuItem v) {
        drawerLayout.closeDrawers();

        Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
        startActivity(intent);
    }

    public void openPlayStore(MenuItem v) {
        try {
            drawerLayout.closeDrawers();

            // Tries the store app's market: URI first; any exception, including a missing handler,
            // moves on to the web page.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(goToMarket);
        } catch (Exception e) {
            AppLog.log("MainActivity.openPlayStore() ERROR V1 --> ", Log.INFO, e);

            //show web version of play store
            try {
                String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception ex) {
                // Reached only when neither the store app nor a browser could open the page. It
                // logs the error and shows a warning dialog instead.
                AppLog.log("MainActivity.openPlayStore() ERROR V2 --> ", Log.INFO, ex);

                //show message for phone without playstore and internet web browser
                WarningDialog msg = new WarningDialog(this);
                msg.setTitleText(getResources().getString(R.string.gen_warning));
                msg.setContentText(getResources().getString(R.string.gen_no_play_store_no_web));
                String okText = getResources().getString(R.string.gen_ok);
                // The label is stored on the dialog and, when its button view already exists, also
                // written to the button directly.
                msg.confirmText = okText;
                TextView okButton = msg.confirmButton;
                if (okButton != null && okText != null) {
                    okButton.setText(okText);
                }
                msg.show();
            }
        }
    }

    public void openWeb(MenuItem v) {
        try {
            drawerLayout.closeDrawers();

            // The address comes from a string resource. If no activity can open it, the catch logs
            // at WARN and shows a warning dialog.
            String url = getResources().getString(R.string.app_dev_web);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            AppLog.log("MainActivity.openWeb() --> ERROR: ", Log.WARN, e);

            WarningDialog dlg = new WarningDialog(this);
            dlg.setTitleText(getResources().getString(R.string.gen_warning));
            dlg.setContentText(getResources().getString(R.string.gen_no_web));
            String okText = getResources().getString(R.string.gen_ok);
            dlg.confirmText = okText;
            TextView okButton = dlg.confirmButton;
            if (okButton != null && okText != null) {
                okButton.setText(okText);
            }
            dlg.show();
        }
    }

    public void closeApp(MenuItem v) {
        // Sends the task to the back, then finishes this activity and those below it with the same
        // affinity, so the app leaves the screen and its stack is cleared.
        moveTaskToBack(true);
        finishAffinity();
        finish();
    }
}
