/*
 * Observer that writes a value into one of two labels on Home, choosing the label by kind.
 */
package home;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.drabevan.clocksensors.R;

/**
 * Writes a light value (kind 1) or the next-alarm text (kind 0) into its label on Home.
 */
public final class HomeObserver implements Observer<Object> {
    private final Fragment fragment;
    private final int kind;

    public HomeObserver(Fragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        View root = fragment.getView();
        // Skips the update when the fragment has no view, since the label lookup below would
        // otherwise dereference null.
        if (root == null) {
            return;
        }
        // Any kind other than 1 goes to the next-alarm label. A light value of 12.5 shows as "12.5
        // lx".
        if (kind == 1) {
            TextView label = root.findViewById(R.id.textViewMovableLightSensor);
            label.setText(value + " lx");
        } else {
            TextView label = root.findViewById(R.id.textViewMovableNextAlarmClock);
            label.setText(String.valueOf(value));
        }
    }
}
