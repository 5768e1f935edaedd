package com.drabevan.clocksensors;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the app with Robolectric as the Android host and prints what its window shows: each
 * view's class, id name and text, one a line; views that are laid out but not shown now (such as
 * the closed drawer) are marked. Run: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "port")
public class AppLauncher {
    @Test
    public void launch() {
        print(AppDriver.start().getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String hidden = view.getVisibility() == View.INVISIBLE ? " (hidden)" : "";
        System.out.println(indent + view.getClass().getName() + id + text + hidden);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
