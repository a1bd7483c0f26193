/*
 * Launches the main screen without a connection and checks that it shows the no-internet toast
 * exactly once, finishes, and never fills the banner layout.
 */
package com.valrilix.voodoodolldivination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Runs with a hosts file that lacks www.google.com, so InternetCheck finds no connection. */
@RunWith(RobolectricTestRunner.class)
public class NoInternetTest {
    @Test
    public void withoutInternetTheMainScreenLeavesBeforeTheAds() {
        // Only create() runs, with no start or resume, so the connection check and the finish have
        // to happen in onCreate.
        VoodooDoll activity = Robolectric.buildActivity(VoodooDoll.class).create().get();
        assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(activity.isFinishing());
        // No children means createBanner never ran, because each call to it adds exactly one
        // AdView.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.main_banner)).getChildCount());
    }
}
