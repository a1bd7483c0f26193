/*
 * Drives the main VoodooDoll screen and its Info and MoreDolls screens under Robolectric, with
 * stub ad and review libraries whose ads answer on the main looper according to the active
 * network. Every test launches through start(), which keeps the controller in a field so that
 * later steps can pause, stop and restart the same activity. Touches are sent through the window's
 * decor view at fractions of the doll's size. The main looper is then idled, so that posted work
 * such as ad answers has run before anything is asserted.
 */
package com.valrilix.voodoodolldivination;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.style.FadingCircle;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VoodooDollTest {
    private static final String PACKAGE = "com.valrilix.voodoodolldivination";
    /**
     * Set by each start() and used by the tests that pause, stop or restart the activity, so it
     * always belongs to the latest start().
     */
    private ActivityController<VoodooDoll> controller;

    @Before
    public void setUp() {
        // The app keeps its state in static fields, which outlive a test in Robolectric's sandbox.
        ObjectModel.setCurrentDrawable(R.drawable.doll4);
        // Both drawables are set to doll4, so every test begins with that doll. The rewarded test
        // relies on getChangeDrawable still being doll4 after a failed ad.
        ObjectModel.setChangeDrawable(R.drawable.doll4);
        // Cleared so that a test only sees the player its own start creates. The pause test
        // expects the field to be null again after stop.
        VoodooDoll.mediaPlayerGlobal = null;
        for (int sound : new int[]{R.raw.sound_spillo, R.raw.background}) {
            ShadowMediaPlayer.addMediaInfo(
                    DataSource.toDataSource("android.resource://" + PACKAGE + "/" + sound),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
    }

    @Test
    public void startShowsDollSpinnerBannerAndMusic() {
        VoodooDoll activity = start();
        assertEquals(R.drawable.doll4, shownDoll(activity));
        ProgressBar spinner = activity.findViewById(R.id.spin_kit);
        assertTrue(spinner.getIndeterminateDrawable() instanceof FadingCircle);
        ViewGroup banner = activity.findViewById(R.id.main_banner);
        AdView adView = (AdView) banner.getChildAt(0);
        // The banner's only child is the AdView that createBanner added, and its unit id is the
        // resolved main_banner string, not the resource number.
        assertEquals(activity.getString(R.string.main_banner), adView.getAdUnitId());
        assertTrue(VoodooDoll.mediaPlayerGlobal.isPlaying());
    }

    @Test
    public void releaseOnTheDollAddsAPinWithItsSound() {
        VoodooDoll activity = start();
        ViewGroup parent = activity.findViewById(R.id.parentConstraint);
        int children = parent.getChildCount();
        // A release at the doll's centre adds exactly one pin view to the parent layout.
        touch(activity, 0.5f, 0.5f, true);
        assertEquals(children + 1, parent.getChildCount());
        assertTrue(VoodooDoll.mediaPlayerHurt.isPlaying());
        touch(activity, 0.01f, 0.5f, true);// trasparente, accanto alla doll
        // A down with no up adds nothing, so pins appear only on release. After both extra touches
        // the count is still children + 1.
        touch(activity, 0.5f, 0.5f, false);
        assertEquals(children + 1, parent.getChildCount());
    }

    @Test
    public void pinImageFollowsTheQuadrantOfATallDoll() {
        VoodooDoll activity = start();
        ViewGroup parent = activity.findViewById(R.id.parentConstraint);
        // Each spot pairs with the pin at the same index. (0.7, 0.75) expects spillorotate4, (0.7,
        // 0.4) expects spillorotate3, (0.3, 0.75) expects spillorotate1 and (0.3, 0.4) expects
        // spillorotate2.
        float[][] spots = {{0.7f, 0.75f}, {0.7f, 0.4f}, {0.3f, 0.75f}, {0.3f, 0.4f}};
        int[] pins = {R.drawable.spillorotate4, R.drawable.spillorotate3,
                R.drawable.spillorotate1, R.drawable.spillorotate2};
        for (int i = 0; i < pins.length; i++) {
            touch(activity, spots[i][0], spots[i][1], true);
            // The newest pin is the last child, because each release appends one view.
            ImageView pin = (ImageView) parent.getChildAt(parent.getChildCount() - 1);
            assertEquals(pins[i], shadowOf(pin.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void nearBlackPixelsAreRefusedAndOneBrighterChannelIsEnough() {
        VoodooDoll activity = start();
        ViewGroup parent = activity.findViewById(R.id.parentConstraint);
        ImageView doll = activity.findViewById(R.id.voodooDoll);
        // rgb(15, 15, 15) must be refused, while 16 in any single channel, with the other two at
        // 0, must be accepted. This puts the cut-off between 15 and 16, and one channel above it
        // is enough.
        int[] colours = {Color.rgb(15, 15, 15), Color.rgb(16, 0, 0), Color.rgb(0, 16, 0),
                Color.rgb(0, 0, 16)};
        doll.setImageBitmap(Bitmap.createBitmap(colours, 4, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < colours.length; i++) {
            int children = parent.getChildCount();
            // (i + 0.5) / 4 aims at the middle of the i-th quarter of the width: 0.125, 0.375,
            // 0.625 and 0.875.
            touch(activity, (i + 0.5f) / colours.length, 0.5f, true);
            // Only i == 0, the near-black pixel, leaves the child count unchanged.
            assertEquals(i == 0 ? children : children + 1, parent.getChildCount());
        }
    }

    @Test
    public void pauseStopsTheMusicAndStartPlaysItAgain() {
        start();
        MediaPlayer first = VoodooDoll.mediaPlayerGlobal;
        // Pause and stop must release the player: the field becomes null, and the old player is no
        // longer playing and is in the END state.
        controller.pause().stop();
        assertNull(VoodooDoll.mediaPlayerGlobal);
        assertFalse(first.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // The restart must create and start a new player rather than reuse the released one.
        controller.restart();
        assertNotSame(first, VoodooDoll.mediaPlayerGlobal);
        assertTrue(VoodooDoll.mediaPlayerGlobal.isPlaying());
    }

    @Test
    public void firstLaunchReportsTheReview() {
        start();
        // Passes only if the review stub's prompt fired on this first start, which needs the
        // stub's launch count to have reached the threshold the app sets.
        assertTrue(ShadowLog.getLogsForTag("REVIEW").stream().anyMatch(log -> log.msg.equals("success")));
    }

    @Test
    public void infoButtonShowsTheInfoText() {
        VoodooDoll activity = start();
        // click() returns the intent the main screen started, and building Info from it runs that
        // screen with the same intent the app sent.
        Info info = Robolectric.buildActivity(Info.class, click(activity, R.string.info, Info.class))
                .setup().get();
        assertFalse(viewsWithText(info, info.getString(R.string.info_text)).isEmpty());
    }

    @Test
    public void chooserShowsThePromoPageAndHandsItsLinksOn() {
        MoreDolls chooser = openChooser(start());
        WebView promote = chooser.findViewById(R.id.webviewPromote);
        String page = "https://www.promoter.example/promote/in/voodoo.php";
        assertEquals(page, shadowOf(promote).getLastLoadedUrl());
        Uri link = Uri.parse("https://www.promoter.example/app");
        // A dynamic proxy builds the WebResourceRequest: every method on it answers link, so
        // getUrl() gives the tapped address.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> link);
        // true means the WebView does not load the link itself. The link must leave through an
        // ACTION_VIEW intent instead, while the last loaded URL stays the promo page.
        assertTrue(shadowOf(promote).getWebViewClient().shouldOverrideUrlLoading(promote, request));
        Intent opened = shadowOf(chooser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link, opened.getData());
        assertEquals(page, shadowOf(promote).getLastLoadedUrl());
    }

    @Test
    public void freeDollReplacesTheDollAndItsPins() {
        VoodooDoll activity = start();
        ViewGroup parent = activity.findViewById(R.id.parentConstraint);
        int children = parent.getChildCount();
        // One pin is added first, so the restart has to drop it together with the old doll.
        touch(activity, 0.5f, 0.5f, true);
        MoreDolls chooser = openChooser(activity);
        // choose2 is a free doll: clicking it finishes the chooser at once, with no ad.
        chooser.findViewById(R.id.choose2).performClick();
        assertTrue(chooser.isFinishing());
        // The new doll only shows once the main screen comes back, so the test pauses, stops and
        // restarts it, as returning from the chooser would.
        controller.pause().stop().restart();
        assertEquals(R.drawable.doll2, shownDoll(activity));
        // The count is back to what it was before the pin, so the old pins are gone.
        assertEquals(children, parent.getChildCount());
    }

    @Test
    public void rewardedDollIsChosenAfterTheAdAndNeverWithoutANetwork() {
        MoreDolls chooser = openChooser(start());
        ConnectivityManager connectivity =
                (ConnectivityManager) chooser.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the ad stub's load fails. The failure is posted, hence the idle()
        // before the toast is checked.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        chooser.findViewById(R.id.choose5).performClick();
        idle();
        assertEquals("No Ad Available! Try later", ShadowToast.getTextOfLatestToast());
        assertFalse(chooser.isFinishing());
        // A failed ad leaves the chosen doll unchanged and the chooser open.
        assertEquals(R.drawable.doll4, ObjectModel.getChangeDrawable());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        chooser.findViewById(R.id.choose5).performClick();
        // This is checked before idle(), because the loading toast comes straight from the click
        // while the ad answers only on the looper.
        assertEquals("Ad Loading, Please Wait few seconds!...", ShadowToast.getTextOfLatestToast());
        // The posted load succeeds, and the stub's show grants the reward at once, which here sets
        // doll5 and finishes the chooser.
        idle();
        assertTrue(chooser.isFinishing());
        assertEquals(R.drawable.doll5, ObjectModel.getChangeDrawable());
    }

    private VoodooDoll start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(PACKAGE);
        // Also checks that the manifest makes VoodooDoll the activity the launcher opens.
        assertEquals(VoodooDoll.class.getName(), launch.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so the views are laid out
        // and have a size before any touch.
        controller = Robolectric.buildActivity(VoodooDoll.class, launch).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        // Runs every task already queued on the main looper. Robolectric's paused looper leaves
        // posted tasks waiting until this is called.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int shownDoll(VoodooDoll activity) {
        ImageView doll = activity.findViewById(R.id.voodooDoll);
        // getCreatedFromResId gives the resource id the shown drawable was loaded from.
        return shadowOf(doll.getDrawable()).getCreatedFromResId();
    }

    /** A finger on the doll at the given fractions of its size, through the window's root view. */
    private static void touch(VoodooDoll activity, float fractionX, float fractionY, boolean release) {
        View doll = activity.findViewById(R.id.voodooDoll);
        int[] at = new int[2];
        doll.getLocationInWindow(at);
        // For example, a doll 400 px wide at window x 100 with fractionX 0.5 gives x = 100 + 0.5 ×
        // 400 = 300.
        float x = at[0] + fractionX * doll.getWidth();
        float y = at[1] + fractionY * doll.getHeight();
        View root = activity.getWindow().getDecorView();
        // Dispatching through the decor view lets the framework route the event to whatever view
        // lies at that point. Both events use time 0 and the same position.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        if (release) {
            root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        }
        idle();
    }

    private static ArrayList<View> viewsWithText(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views;
    }

    /** Clicks the button with that word and returns the intent it started for the screen. */
    private static Intent click(Activity activity, int word, Class<? extends Activity> screen) {
        // findViewsWithText matches any view whose text contains the word, ignoring case. The
        // first match is clicked, and an empty result throws IndexOutOfBoundsException.
        viewsWithText(activity, activity.getString(word)).get(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    private static MoreDolls openChooser(VoodooDoll activity) {
        return Robolectric.buildActivity(MoreDolls.class, click(activity, R.string.dolls, MoreDolls.class))
                .setup().get();
    }
}
