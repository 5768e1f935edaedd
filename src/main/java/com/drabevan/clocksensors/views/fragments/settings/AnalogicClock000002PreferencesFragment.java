/*
 * Lets the user pick a model for the second analog clock and shows the choice in the action bar.
 * onCreateView creates settings, collects the model check box and attaches a
 * CheckBoxChangeListener to it. onResume then captures the bar's current title once and calls
 * updateTitle, which puts the selected box's title in front of it. settings must exist before
 * updateTitle runs, and the order onCreateView then onResume keeps this.
 */
package com.drabevan.clocksensors.views.fragments.settings;

import androidx.core.content.res.ResourcesCompat;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.drabevan.clocksensors.R;
import com.drabevan.clocksensors.util.view.MyCheckBoxPreference;

import prefs.PrefStore;

import androidx.appcompat.app.AppCompatActivity;

import androidx.preference.PreferenceFragmentCompat;

import java.util.ArrayList;

import listeners.CheckBoxChangeListener;

public class AnalogicClock000002PreferencesFragment extends PreferenceFragmentCompat {

    public static final int defaultIndex = 0;
    public ArrayList modelCheckBoxes;
    public String modelTitle;
    public PrefStore settings;

    @Override
    public final void onResume() {
        super.onResume();
        // Must be set before updateTitle(), which appends it after " - ".
        // Read once: on a later resume the bar already holds this screen's built title.
        if (modelTitle == null)
        modelTitle = ((AppCompatActivity) requireActivity()).getSupportActionBar().getTitle().toString();
        updateTitle();
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String s) {
        setPreferencesFromResource(R.xml.analogic_clock_000002_preferences, s);
    }

    public final void updateTitle() {
        // The stored value is used as a preference key and falls back to model.2.a. It must name a
        // MyCheckBoxPreference on this screen, or the cast or getTitle fails.
        MyCheckBoxPreference selectedPersonalType = (MyCheckBoxPreference) findPreference(settings.getString("key.pref.analogic.clock.model.2.selected", "key.pref.analogic.clock.model.2.a"));
        // With a box title of "A" and a modelTitle of "Analog clock", the bar reads "A - Analog
        // clock".
        String title = selectedPersonalType.getTitle() + " - " + modelTitle;
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setTitle(title);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View v = super.onCreateView(inflater, container, bundle);
        v.setBackground(ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.background_main2, getActivity().getTheme()));

        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Requests portrait for the host activity, and nothing here restores another orientation
        // on exit.
        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        settings = new PrefStore(requireContext());

        modelCheckBoxes = new ArrayList();
        // Only the model.2.a box is collected, so the loop below registers a single listener.
        modelCheckBoxes.add(findPreference("key.pref.analogic.clock.model.2.a"));

        for (int index = 0; index < modelCheckBoxes.size(); ++index) {
            ((MyCheckBoxPreference) modelCheckBoxes.get(index)).setOnPreferenceChangeListener(new CheckBoxChangeListener(6, this));
        }
        return v;
    }
}
