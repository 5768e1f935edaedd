package com.drabevan.clocksensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import app.analogclock.StyledAnalogClock;

import com.drabevan.clocksensors.views.fragments.home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "port")
public class MainActivityTest {
    @Test
    public void startsOnHomeWithAClock() {
        MainActivity activity = AppDriver.start();
        assertTrue(AppDriver.current(activity) instanceof HomeFragment);
        LinearLayout container = activity.findViewById(R.id.containerClock);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof StyledAnalogClock);
    }
}
