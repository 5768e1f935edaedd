/*
 * Robolectric tests for About and Help. They check that each screen shows its string resource.
 * They also check that the system bars, hidden on Home, are requested visible again about one
 * second after About, Help or Settings resumes, and stay hidden if the user goes back to Home
 * first.
 */
package com.drabevan.clocksensors;

import static com.drabevan.clocksensors.AppDriver.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.WindowInsets;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "port")
public class AboutHelpTest {
    /**
     * Only status and navigation bars are compared, so other inset types the window requests do
     * not affect the checks.
     */
    private static final int BARS = WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars();
    private final MainActivity a = AppDriver.start();

    /** The system bars that the window asks to show (the hidden getter of its InsetsController). */
    private int bars() {
        return a.getWindow().getInsetsController().getRequestedVisibleTypes() & BARS;
    }

    @Test
    public void aboutShowsItsText() {
        pick(a, R.id.nav_about);
        String text = ((TextView) a.findViewById(R.id.textview_about)).getText().toString();
        // The non-empty check comes first because equality alone would also pass if both the
        // resource and the view were empty.
        assertFalse(text.isEmpty());
        assertEquals(a.getString(R.string.about_text), text);
    }

    @Test
    public void helpShowsItsPage() {
        pick(a, R.id.nav_help);
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) a.findViewById(R.id.webViewHelp)).getLastLoadDataWithBaseURL();
        assertEquals("text/html", page.mimeType);
        assertTrue(page.data.contains("</html>"));
        assertEquals(a.getString(R.string.help_html), page.data);
    }

    @Test
    public void barsShowAgainASecondAfterAboutHelpOrSettingsOpensFromHome() {
        // A one-element array lets the anonymous callback record the latest resume time on the
        // virtual clock.
        long[] resumed = new long[1];
        a.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(FragmentManager fm, Fragment f) {
                resumed[0] = SystemClock.uptimeMillis();
            }
        }, true);
        for (int item : new int[] {R.id.nav_about, R.id.nav_help, R.id.nav_settings}) {
            assertEquals(0, bars());
            pick(a, item);
            // Idles until 990 ms after the resume, when the bars must still be hidden. Twenty more
            // milliseconds reach 1010 ms, by which time they must show.
            AppDriver.idle(resumed[0] + 990 - SystemClock.uptimeMillis());
            assertEquals(0, bars());
            AppDriver.idle(20);
            assertEquals(BARS, bars());
            // Back on Home the bars are hidden again, which the next pass of the loop asserts
            // first.
            pick(a, R.id.nav_home);
        }
    }

    @Test
    public void backOnHomeWithinTheSecondTheBarsStayHidden() {
        pick(a, R.id.nav_about);
        pick(a, R.id.nav_home);
        // Two seconds covers the delayed task that About posted, and the bars must still be hidden
        // afterwards.
        AppDriver.idle(2000);
        assertEquals(0, bars());
    }
}
