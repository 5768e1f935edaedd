// Stand-in for the colour picker library's ColorPreference, which no package registry serves:
// written here with only the members the settings screens call.
package com.rarepebble.colorpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.DialogPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceViewHolder;

/** Stores an int colour (its XML default a colour string) and shows it as a swatch icon. */
public class ColorPreference extends DialogPreference {

    private static final String[] NAMES = {"Black", "White", "Grey", "Red", "Orange", "Yellow", "Green", "Cyan",
            "Blue", "Magenta"};
    private static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.GRAY, Color.RED, 0xFFFFA000, Color.YELLOW,
            Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA};

    private final GradientDrawable swatch = new GradientDrawable();
    private int color;

    public ColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        swatch.setSize(size, size);
        swatch.setStroke(2, Color.GRAY);
        setIcon(swatch);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return Color.parseColor(a.getString(index));
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        setColor(getPersistedInt(defaultValue == null ? Color.BLACK : (Integer) defaultValue));
    }

    /** Re-reads the stored colour, so a colour written elsewhere shows once the list rebinds. */
    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        color = getPersistedInt(color);
        swatch.setColor(color);
        super.onBindViewHolder(holder);
    }

    private void setColor(int newColor) {
        color = newColor;
        persistInt(newColor);
        swatch.setColor(newColor);
        notifyChanged();
    }

    /** Shows a list of named colours, the current one checked; OK stores the chosen one. */
    public void showDialog(PreferenceFragmentCompat fragment) {
        final int[] choice = {-1};
        for (int i = 0; i < COLORS.length; i++) {
            if (COLORS[i] == color) {
                choice[0] = i;
            }
        }
        new AlertDialog.Builder(fragment.requireContext())
                .setTitle(getDialogTitle())
                .setSingleChoiceItems(NAMES, choice[0], (dialog, which) -> choice[0] = which)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (choice[0] >= 0 && callChangeListener(COLORS[choice[0]])) {
                        setColor(COLORS[choice[0]]);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
