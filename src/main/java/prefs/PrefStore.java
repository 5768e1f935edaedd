/*
 * Thin wrapper over the app's default SharedPreferences. Each getter passes its key and default
 * straight through, and putFloat writes one value per edit.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * The app's settings: the default SharedPreferences that the preference screens write and the
 * clocks, sensors and Home read.
 */
public class PrefStore {
    /**
     * Public so that callers can open their own editor and batch several writes into one apply, as
     * the colour reset and model selection do.
     */
    public final SharedPreferences sharedPreferences;

    public PrefStore(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return sharedPreferences.getFloat(key, defaultValue);
    }

    public void putFloat(String key, float value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getFloat that follows already sees the new value.
        sharedPreferences.edit().putFloat(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }
}
