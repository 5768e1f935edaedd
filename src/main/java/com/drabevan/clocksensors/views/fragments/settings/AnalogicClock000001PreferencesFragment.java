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

public class AnalogicClock000001PreferencesFragment extends PreferenceFragmentCompat {

    public static final int defaultIndex = 0;
    public ArrayList modelCheckBoxes;
    public String modelTitle;
    public PrefStore settings;

    @Override
    public final void onResume() {
        super.onResume();
        // Read before updateTitle(), because the title is built from it.
        // Read once: on a later resume the bar already holds this screen's built title.
        if (modelTitle == null)
        modelTitle = ((AppCompatActivity) requireActivity()).getSupportActionBar().getTitle().toString();
        updateTitle();
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String s) {
        setPreferencesFromResource(R.xml.analogic_clock_000001_preferences, s);
    }

    /**
     * Requires settings, set in onCreateView. The stored selection is used as a preference key,
     * and the result is cast to MyCheckBoxPreference. That key must therefore name one of the six
     * check boxes. With getTitle() "X", the title becomes "X - " followed by modelTitle.
     */
    public final void updateTitle() {
        MyCheckBoxPreference selectedPersonalType = (MyCheckBoxPreference) findPreference(settings.getString("key.pref.analogic.clock.model.1.selected", "key.pref.analogic.clock.model.1.a"));
        String title = selectedPersonalType.getTitle() + " - " + modelTitle;
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setTitle(title);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View v = super.onCreateView(inflater, container, bundle);
        v.setBackground(ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.background_main2, getActivity().getTheme()));
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // This screen is locked to portrait.
        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        settings = new PrefStore(requireContext());
        modelCheckBoxes = new ArrayList();
        modelCheckBoxes.add(findPreference("key.pref.analogic.clock.model.1.a"));
        modelCheckBoxes.add(findPreference("key.pref.analogic.clock.model.1.b"));
        modelCheckBoxes.add(findPreference("key.pref.analogic.clock.model.1.c"));
        modelCheckBoxes.add(findPreference("key.pref.analogic.clock.model.1.d"));
        modelCheckBoxes.add(findPreference("key.pref.analogic.clock.model.1.e"));
        modelCheckBoxes.add(findPreference("key.pref.analogic.clock.model.1.f"));
        // All six models share listener code 5. A new model key must be added to the list above to
        // get a listener.
        for (int index = 0; index < modelCheckBoxes.size(); ++index) {
            ((MyCheckBoxPreference) modelCheckBoxes.get(index)).setOnPreferenceChangeListener(new CheckBoxChangeListener(5, this));
        }
        return v;
    }
}
