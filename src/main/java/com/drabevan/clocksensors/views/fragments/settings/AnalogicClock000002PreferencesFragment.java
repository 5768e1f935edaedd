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
import com.drabevan.clocksensors.util.view.MyCheckBoxPreference;

import prefs.PrefStore;

import f.n_2;

import j1.t_2;

import java.util.ArrayList;

import listeners.CheckBoxChangeListener;

public class AnalogicClock000002PreferencesFragment extends t_2 {

    public static final int defaultIndex = 0;
    public ArrayList modelCheckBoxes;
    public String modelTitle;
    public PrefStore settings;

    @Override
    public final void E() {
        this.D = true;
        // Must be set before updateTitle(), which appends it after " - ".
        modelTitle = ((n_2) M()).n().T0().toString();
        updateTitle();
    }

    @Override
    public final void V(String s) {
        W(s, R.xml.analogic_clock_000002_preferences);
    }

    /**
     * Reads the model 2 selection, which defaults to "key.pref.analogic.clock.model.2.a". The key
     * must name a MyCheckBoxPreference, or the cast fails.
     */
    public final void updateTitle() {
        MyCheckBoxPreference selectedPersonalType = (MyCheckBoxPreference) U(settings.getString("key.pref.analogic.clock.model.2.selected", "key.pref.analogic.clock.model.2.a"));
        String title = selectedPersonalType.h + " - " + modelTitle;
        (((n_2) M()).n()).s2(title);
    }

    @Override
    public final View y(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View v = super.y(inflater, container, bundle);
        ThreadLocal threadLocal = p_2.a;
        v.setBackground(i_2.a(h().getResources(), R.drawable.background_main2, h().getTheme()));

        M().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Unlike the parent analogic screen, this one is portrait only.
        M().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        settings = new PrefStore(O());

        modelCheckBoxes = new ArrayList();
        modelCheckBoxes.add(U("key.pref.analogic.clock.model.2.a"));

        // Only one check box exists for model 2. It gets listener code 6.
        for (int index = 0; index < modelCheckBoxes.size(); ++index) {
            (((MyCheckBoxPreference) modelCheckBoxes.get(index)).e) = new CheckBoxChangeListener(6, this);
        }
        return v;
    }
}
