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

public class AnalogicClock000001PreferencesFragment extends t_2 {

    public static final int defaultIndex = 0;
    public ArrayList modelCheckBoxes;
    public String modelTitle;
    public PrefStore settings;

    @Override
    public final void E() {
        this.D = true;
        // Read before updateTitle(), because the title is built from it.
        modelTitle = ((n_2) M()).n().T0().toString();
        updateTitle();
    }

    @Override
    public final void V(String s) {
        W(s, R.xml.analogic_clock_000001_preferences);
    }

    /**
     * Requires settings, which is set in y(). The stored selection is used as a preference key,
     * and the result is cast to MyCheckBoxPreference. That key must therefore name one of the six
     * check boxes. With h "X", the title becomes "X - " followed by modelTitle.
     */
    public final void updateTitle() {
        MyCheckBoxPreference selectedPersonalType = (MyCheckBoxPreference) U(settings.getString("key.pref.analogic.clock.model.1.selected", "key.pref.analogic.clock.model.1.a"));
        String title = selectedPersonalType.h + " - " + modelTitle;
        (((n_2) M()).n()).s2(title);
    }

    @Override
    public final View y(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View v = super.y(inflater, container, bundle);
        ThreadLocal threadLocal = p_2.a;
        v.setBackground(i_2.a(h().getResources(), R.drawable.background_main2, h().getTheme()));
        M().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // This screen is locked to portrait.
        M().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        settings = new PrefStore(O());
        modelCheckBoxes = new ArrayList();
        modelCheckBoxes.add(U("key.pref.analogic.clock.model.1.a"));
        modelCheckBoxes.add(U("key.pref.analogic.clock.model.1.b"));
        modelCheckBoxes.add(U("key.pref.analogic.clock.model.1.c"));
        modelCheckBoxes.add(U("key.pref.analogic.clock.model.1.d"));
        modelCheckBoxes.add(U("key.pref.analogic.clock.model.1.e"));
        modelCheckBoxes.add(U("key.pref.analogic.clock.model.1.f"));
        // All six models share listener code 5. A new model key must be added to the list above to
        // get a listener.
        for (int index = 0; index < modelCheckBoxes.size(); ++index) {
            ((MyCheckBoxPreference) modelCheckBoxes.get(index)).e = new CheckBoxChangeListener(5, this);
        }
        return v;
    }
}
