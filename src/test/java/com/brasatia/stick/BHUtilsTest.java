/*
 * Checks the share, mail, feedback, rate, store-link and back-button helpers by the intents they
 * start, the toasts they show and the files they point at. Each test begins with a fresh launch,
 * which mounts external storage; some tests unmount it to reach the fallbacks. Shares go through a
 * chooser, and the intent it wraps is the one inspected. checkActivities(true) makes starting an
 * intent no app resolves fail, which is how the no-app toasts are reached.
 */
package com.brasatia.stick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BHUtilsTest {
    private static final String STORE = "market://details?id=";
    /**
     * Activity from the latest launch; the back-press test replaces it with a second launch.
     */
    private AppActivity activity;

    @Before
    public void start() throws Exception {
        activity = Launcher.start().get();
    }

    /**
     * Takes the next intent the activity started, or null when none is left, so each call uses one
     * up.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The intent a chooser offers, after checking that a chooser was started. */
    private Intent chosen() {
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static Uri uri(File file) {
        return Uri.fromFile(file);
    }

    /**
     * Registers each package as answering a mailto SENDTO intent, in the order given. The mail
     * test shows that this order decides which package becomes the chooser's main intent.
     */
    private void installMailApps(String... packages) {
        for (String name : packages) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = name;
            info.activityInfo.name = name + ".Compose";
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "info@domain.com", null)), info);
        }
    }

    @Test
    public void twitterSharesMessageWithScreenshotOrIcon() {
        // true attaches the screenshot file and false attaches the icon file.
        BHUtils.onTwitter("I scored 12!", true);
        Intent tweet = chosen();
        assertEquals("I scored 12!", tweet.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(uri(BHUtils.getScreenshotFile()), tweet.getParcelableExtra(Intent.EXTRA_STREAM));
        BHUtils.onTwitter("Play with me", false);
        tweet = chosen();
        assertEquals("Play with me", tweet.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(uri(BHUtils.getIconFile()), tweet.getParcelableExtra(Intent.EXTRA_STREAM));

        // With storage unmounted neither file can be attached, so the text goes out with no stream
        // whichever flag is passed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        for (boolean withScreenshot : new boolean[] {true, false}) {
            BHUtils.onTwitter("No storage", withScreenshot);
            tweet = chosen();
            assertEquals("No storage", tweet.getStringExtra(Intent.EXTRA_TEXT));
            assertNull(tweet.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void facebookSharesScreenshotWithCaptionOrStoreLink() {
        BHUtils.onFacebook("Beat 30 sticks", true);
        Intent post = chosen();
        assertEquals("Beat 30 sticks", post.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(uri(BHUtils.getScreenshotFile()), post.getParcelableExtra(Intent.EXTRA_STREAM));
        // Without a screenshot the caption is dropped, and the shared text is the store page link
        // for this package.
        BHUtils.onFacebook("ignored without a screenshot", false);
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                chosen().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void facebookPhotoFailureShowsErrorToast() {
        // If the screenshot cannot be attached, the Facebook share shows an error toast and starts
        // nothing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        BHUtils.onFacebook("no screenshot file", true);
        assertEquals("There was an error when sharing to Facebook", ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }

    @Test
    public void mailOffersOnlyMailAppsWithAttachment() {
        // With three mail apps, the first becomes the chooser's target and the other two follow as
        // initial intents in order, so others[1] is the third.
        installMailApps("com.mail.one", "com.mail.two", "com.mail.three");
        BHUtils.onMail("Can you beat 25?", false);
        Intent chooser = started();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.mail.one", mail.getPackage());
        Parcelable[] others = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(2, others.length);
        assertEquals("com.mail.three", ((Intent) others[1]).getPackage());
        // The mail is typed as a PNG image even when it carries the icon, and it has a fixed
        // subject beside the message.
        assertEquals("image/png", mail.getType());
        assertEquals("Can you beat 25?", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Ninja Stick Hero - Bridge the gap!", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(uri(BHUtils.getIconFile()), mail.getParcelableExtra(Intent.EXTRA_STREAM));

        BHUtils.onMail("With my screenshot", true);
        assertEquals(uri(BHUtils.getScreenshotFile()), chosen().getParcelableExtra(Intent.EXTRA_STREAM));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        for (boolean withScreenshot : new boolean[] {true, false}) {
            BHUtils.onMail("No storage", withScreenshot);
            mail = chosen();
            assertEquals("No storage", mail.getStringExtra(Intent.EXTRA_TEXT));
            assertNull(mail.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void mailWithoutMailAppUsesPlainChooserOrToast() {
        // With no mail app registered, the helper falls back to a chooser over a mail intent that
        // names no package.
        BHUtils.onMail("Plain chooser", true);
        Intent mail = chosen();
        assertNull(mail.getPackage());
        assertEquals("Plain chooser", mail.getStringExtra(Intent.EXTRA_TEXT));

        // Once unresolvable intents fail to start, the helper shows a toast instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        BHUtils.onMail("Nobody takes it", true);
        assertEquals("There is no email app installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackMailCarriesDeviceInformationAndVersion() {
        installMailApps("com.mail.one");
        // The feedback mail goes to one fixed recipient, and its body ends with the Android line
        // and then the version line.
        BHUtils.onFeedback();
        Intent mail = chosen();
        assertEquals("com.mail.one", mail.getPackage());
        assertEquals("feedback@studio.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("\"Ninja Stick Hero\" - Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("Android:15\nVersion: 1.0"));
    }

    @Test
    public void rateOpensStorePageInNewTask() {
        // Both rate paths start the same store intent in a new task, and started() takes them in
        // order.
        BHUtils.onRate();
        AdmobHelper.rateApp();
        for (Intent rate : new Intent[] {started(), started()}) {
            assertEquals(Intent.ACTION_VIEW, rate.getAction());
            assertEquals(STORE + "com.brasatia.onetconnectanimal2", rate.getDataString());
            assertTrue((rate.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }

        // When no app takes the store intent, a toast is shown and nothing is recorded as started.
        shadowOf(activity.getApplication()).checkActivities(true);
        BHUtils.onRate();
        assertEquals("There is no store app installed.", ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }

    @Test
    public void moreAppsLaunchesInstalledAppOrOpensItsStorePage() {
        // A link whose id names this installed package launches the app itself. Another id opens
        // its market page.
        BHUtils.onOpenURL("https://play.google.com/store/apps/details?id=com.brasatia.onetconnectanimal2");
        assertEquals(AppActivity.class.getName(), started().getComponent().getClassName());
        BHUtils.onOpenURL("https://play.google.com/store/apps/details?id=com.brasatia.other");
        assertEquals(STORE + "com.brasatia.other", started().getDataString());

        shadowOf(activity.getApplication()).checkActivities(true);
        BHUtils.onOpenURL("https://play.google.com/store/apps/details?id=com.brasatia.other");
        assertEquals("There is no store app installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondBackPressWithinTwoSecondsLeaves() throws Exception {
        // The first press only shows a toast; a second press within the window moves the task to
        // the back.
        BHUtils.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(activity).isTaskMovedToBack());
        BHUtils.onBackPressed();
        assertTrue(shadowOf(activity).isTaskMovedToBack());

        activity = Launcher.start().get();
        BHUtils.onBackPressed();
        // 2.6 seconds is past the two-second window, so the next press toasts again and the task
        // stays in front. That makes three toasts: the first press above and both presses here.
        Thread.sleep(2600);
        BHUtils.onBackPressed();
        assertFalse(shadowOf(activity).isTaskMovedToBack());
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void filesLieInExternalStorageRoot() {
        // Both files sit directly in the external storage root, which is also the writable path.
        File root = Environment.getExternalStorageDirectory();
        assertEquals(root.getAbsolutePath(), BHUtils.getWritablePath());
        assertEquals(new File(root, "stick_hero_icon.png"), BHUtils.getIconFile());
        assertEquals(new File(root, "stick_hero_screenshot.png"), BHUtils.getScreenshotFile());
    }

    @Test
    public void connectionCheckFollowsActiveNetwork() {
        // AdmobHelper, BHUtils and Connectivity all follow the active network. Wifi and mobile
        // both count as connected, only wifi counts as wifi, and no active network counts as not
        // connected.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(AdmobHelper.getIsConnected());
        assertTrue(Connectivity.isConnectedWifi(activity));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(BHUtils.isInternetConnected());
        assertFalse(Connectivity.isConnectedWifi(activity));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(BHUtils.isInternetConnected());
        assertFalse(AdmobHelper.getIsConnected());
    }
}
