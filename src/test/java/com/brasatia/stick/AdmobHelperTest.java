/*
 * Drives AdmobHelper through a freshly launched AppActivity and checks several behaviours: banner
 * placement, visibility and unit choice, lifecycle forwarding, interstitial gating and reloads,
 * and the video path's close callback to the native side. Most checks read messages logged under
 * the "Ads" and "CppBridge" tags rather than ad objects. Private static helpers are invoked by
 * reflection, the way the native side calls them. Every test starts through Launcher.start, which
 * clears AdmobHelper's singleton, so logged load counts include the loads made while launching.
 */
package com.brasatia.stick;

import static com.brasatia.stick.Launcher.callStatic;
import static com.brasatia.stick.Launcher.field;
import static com.brasatia.stick.Launcher.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdmobHelperTest {
    /**
     * Common prefix of the logged unit ids, matched with a one-digit suffix. These tests expect 1
     * and 2 for the phone and tablet banners, 3 and 4 for the phone and tablet interstitials, and
     * 5 for the video interstitial.
     */
    private static final String UNIT = "ca-app-pub-0000000000000000/100000000";
    /**
     * Message logged under "CppBridge" when the native side is told an interstitial closed.
     */
    private static final String CLOSED = "interstitialAdClosed()";

    /**
     * Searches the whole content view, so the banner is found wherever the helper attached it.
     */
    private static AdView banner(AppActivity activity) {
        return AppActivityTest.findAdView(activity.findViewById(android.R.id.content));
    }

    /**
     * addRule(verb) stores RelativeLayout.TRUE (-1) and a removed rule reads 0, which is what the
     * asserts compare.
     */
    private static int rule(AdView banner, int verb) {
        return ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[verb];
    }

    /** How many logged messages of the tag start with prefix. */
    private static int count(String tag, String prefix) {
        // Matches by prefix because a load line goes on past the unit id with size or request
        // details.
        int n = 0;
        for (String message : logs(tag)) {
            if (message.startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }

    /**
     * Closes the shown interstitial dialog, then runs the main looper so the helper's close
     * handling is done before the test asserts.
     */
    private static void dismissLatestAd() {
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerHiddenAtBottomUntilShownAndMovable() throws Exception {
        AdView banner = banner(Launcher.start().get());
        assertEquals(RelativeLayout.TRUE, rule(banner, RelativeLayout.ALIGN_PARENT_BOTTOM));
        // Layout height is the measured ad height plus 5 pixels of padding on each of two sides.
        // For the 50-pixel phone banner that is 50 + 10 = 60.
        assertEquals(banner.getMeasuredHeight() + 2 * 5, banner.getLayoutParams().height);
        assertEquals(View.INVISIBLE, banner.getVisibility());

        AdmobHelper.showBanner(true);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.isEnabled());
        // Hiding also disables the banner.
        AdmobHelper.showBanner(false);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertFalse(banner.isEnabled());

        // Moving up swaps the bottom rule for a top rule and puts the 5-pixel gap in the top
        // padding. Moving down reverses both.
        callStatic(AdmobHelper.class, "moveBannerUp");
        assertEquals(RelativeLayout.TRUE, rule(banner, RelativeLayout.ALIGN_PARENT_TOP));
        assertEquals(0, rule(banner, RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(5, banner.getPaddingTop());
        callStatic(AdmobHelper.class, "moveBannerDown");
        assertEquals(RelativeLayout.TRUE, rule(banner, RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(0, rule(banner, RelativeLayout.ALIGN_PARENT_TOP));
        assertEquals(5, banner.getPaddingBottom());
    }

    @Test
    public void bannerAskedForBeforeItLoadsShowsWhenItLoads() throws Exception {
        AdView banner = banner(Launcher.start().get());
        // With the loaded flag cleared, showBanner(true) only records the request. The banner
        // appears once a load completes.
        field(AdmobHelper.class, "isBannerLoaded").set(AdmobHelper.getInstance(), false);
        AdmobHelper.showBanner(true);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        banner.loadAd(new AdRequest.Builder().build());
        // The load's result is delivered through the main looper, so it must idle before
        // visibility changes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void tabletGetsPadUnitAndLeaderboardPhoneGetsPhoneUnitAndBanner() throws Exception {
        // Default qualifiers give a phone: a 50-pixel banner from unit 1. The "large" qualifier
        // applies to the next launch and gives a tablet with a 90-pixel leaderboard from unit 2.
        assertEquals(50, banner(Launcher.start().get()).getMeasuredHeight());
        assertEquals(1, count("Ads", "banner loadAd " + UNIT + "1 320x50"));
        RuntimeEnvironment.setQualifiers("large");
        assertEquals(90, banner(Launcher.start().get()).getMeasuredHeight());
        assertEquals(1, count("Ads", "banner loadAd " + UNIT + "2 728x90"));
    }

    @Test
    public void activityLifecycleReachesBanner() throws Exception {
        ActivityController<AppActivity> controller = Launcher.start();
        // setup already resumed once, so the calls here add up to two pauses, two resumes and one
        // destroy at the banner.
        controller.pause().resume().pause().stop().destroy();
        assertEquals(2, count("Ads", "banner pause"));
        assertEquals(2, count("Ads", "banner resume"));
        assertEquals(1, count("Ads", "banner destroy"));
    }

    @Test
    public void interstitialShowsOnceAGapAndReloadsWhenClosed() throws Exception {
        Launcher.start();
        // The request made at launch carries appviewqc=99. The reload after the close below must
        // carry 100.
        assertTrue(logs("Ads").toString().contains("appviewqc=99"));
        callStatic(AdmobHelper.class, "showInterstitial");
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // A second call inside the gap shows nothing, so the dialog count stays at 1.
        callStatic(AdmobHelper.class, "showInterstitial");
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // Sleeps for the gap resource, taken as milliseconds, plus a second of margin, so the next
        // call falls outside the gap.
        Thread.sleep(RuntimeEnvironment.getApplication().getResources()
                .getInteger(com.brasatia.onetconnectanimal2.R.integer.interstitialGap) + 1000);
        callStatic(AdmobHelper.class, "showInterstitial");
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        dismissLatestAd();
        assertEquals(4, count("Ads", "interstitial loadAd " + UNIT + "3"));
        // The last Ads message after the close must be a fresh phone-unit load.
        String reload = logs("Ads").get(logs("Ads").size() - 1);
        assertTrue(reload, reload.startsWith("interstitial loadAd " + UNIT + "3") && reload.contains("appviewqc=100"));
    }

    @Test
    public void interstitialUnitFollowsTabletCheckNotPixelHeight() throws Exception {
        // xxhdpi gives a phone with more pixels, which must keep the phone interstitial unit. Only
        // "large" switches the next launch to unit 4.
        RuntimeEnvironment.setQualifiers("xxhdpi");
        Launcher.start();
        callStatic(AdmobHelper.class, "showInterstitial");
        dismissLatestAd();
        assertEquals("a tall phone keeps the phone unit", 0, count("Ads", "interstitial loadAd " + UNIT + "4"));
        RuntimeEnvironment.setQualifiers("large");
        Launcher.start();
        assertEquals(1, count("Ads", "interstitial loadAd " + UNIT + "4"));
    }

    @Test
    public void videoTellsNativeSideWhenClosed() throws Exception {
        Launcher.start();
        // The call is posted to the main thread, so the looper is idled before checking for the
        // dialog. The native side hears nothing until the dialog is dismissed.
        AdmobHelper.showInterstitialWithCallback();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(0, count("CppBridge", CLOSED));
        assertEquals(2, count("Ads", "interstitial loadAd " + UNIT + "5"));
        dismissLatestAd();
        assertEquals(1, count("CppBridge", CLOSED));
    }

    @Test
    public void videoTellsNativeSideAtOnceWhenNothingCanBeShown() throws Exception {
        AppActivity activity = Launcher.start().get();
        // Puts in an InterstitialAd that never loaded and was given no unit id. Nothing can be
        // shown, so the callback fires at once and the follow-up load logs a null unit.
        field(AdmobHelper.class, "videoAd").set(AdmobHelper.getInstance(), new InterstitialAd(activity));
        AdmobHelper.showInterstitialWithCallback();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count("CppBridge", CLOSED));
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        assertEquals("a new request follows an open gate", 1, count("Ads", "interstitial loadAd null"));

        // With isShowInterstitial cleared, the callback still fires at once but no further load is
        // requested.
        field(AdmobHelper.class, "isShowInterstitial").set(AdmobHelper.getInstance(), false);
        AdmobHelper.showInterstitialWithCallback();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, count("CppBridge", CLOSED));
        assertEquals(1, count("Ads", "interstitial loadAd null"));
    }
}
