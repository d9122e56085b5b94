/*
 * Checks the analytics hits the app sends, read back from messages logged under the
 * GoogleAnalytics tag. Also checks the advertising id those hits carry, and the root check.
 * Expected strings list each hit's keys in sorted order, the way they appear in the log.
 */
package com.brasatia.stick;

import static com.brasatia.stick.Launcher.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private static final String TAG = "GoogleAnalytics";

    @Test
    public void startSendsVaoAppScreenView() throws Exception {
        Launcher.start();
        // The launch hit carries only screen name, hit type and tracker id, without the app fields
        // and custom dimensions that trackEvent adds.
        assertEquals("hit {&cd=vao app, &t=screenview, &tid=UA-XXXXXXXX-X}", logs(TAG).get(0));
    }

    @Test
    public void screenViewsNamedAfterActionOnlyOnceTrackerExists() throws Exception {
        // No activity is started, yet both the open-screen and in-screen calls send a screen view
        // named by their argument.
        MyAppController.sendAnalyticMoTrang("man hinh chinh");
        MyAppController.sendAnalyticTrongTrang("choi lai");
        List<String> hits = logs(TAG);
        assertEquals(2, hits.size());
        assertTrue(hits.get(0).contains("&cd=man hinh chinh, &t=screenview"));
        assertTrue(hits.get(1).contains("&cd=choi lai, &t=screenview"));

        // With the static tracker nulled, later sends do nothing, so the count stays at 2.
        Launcher.field(MyAppController.class, "tracker").set(null, null);
        MyAppController.sendAnalyticMoTrang("not sent");
        assertEquals(2, logs(TAG).size());
    }

    @Test
    public void trackEventSendsScreenViewAndEventWithDimensions() throws Exception {
        AppActivity activity = Launcher.start().get();
        // Clearing the log after launch means the three hits counted below come from trackEvent
        // alone, and only its second and third are checked.
        ShadowLog.clear();
        TelephonyManager tm = activity.getSystemService(TelephonyManager.class);
        shadowOf(tm).setNetworkOperatorName("Viettel");
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        GAManager.trackEvent("gameplay", "die", "score 7");
        // cd1 is false here, cd2 the network kind, cd3 the device model, cd4 the operator name,
        // and cd5 the advertising id.
        String dimensions = "&cd1=false, &cd2=wifi, &cd3=" + Build.MODEL + ", &cd4=Viettel, &cd5=" + BHUtils.getUserID();
        List<String> hits = logs(TAG);
        assertEquals(3, hits.size());
        assertEquals("hit {&an=Ninja Stick Hero, &av=1.0, &cd=gameplay, " + dimensions
                + ", &t=screenview, &tid=UA-00000000-1}", hits.get(1));
        assertEquals("hit {&an=Ninja Stick Hero, &av=1.0, &cd=gameplay, " + dimensions
                + ", &ea=die, &ec=gameplay, &el=score 7, &t=event, &tid=UA-00000000-1}", hits.get(2));

        // With no operator name and no active network, cd4 is empty and cd2 falls back to 3g. The
        // second call's hits land at indices 3 to 5, so index 5 is its third.
        shadowOf(tm).setNetworkOperatorName(null);
        shadowOf(cm).setActiveNetworkInfo(null);
        GAManager.trackEvent("menu", "open", "shop");
        assertTrue(logs(TAG).get(5).contains("&cd2=3g, &cd3=" + Build.MODEL + ", &cd4=, &cd5="));
    }

    @Test
    public void advertisingIdIsKeptAndEmptyWhenLookupFails() throws Exception {
        Launcher.start();
        String id = BHUtils.getUserID();
        // The id is 36 characters long, and a repeated call returns the same value.
        assertEquals(36, id.length());
        assertEquals(id, BHUtils.getUserID());
        // With sharedAppActivity cleared the lookup fails, and getUserID returns an empty string
        // rather than the earlier id.
        AppActivity.sharedAppActivity = null;
        assertEquals("", BHUtils.getUserID());
    }

    @Test
    public void rootedOnlyWithSignsOfRoot() {
        // Only the build tags change here, so the release-keys case also expects none of the su
        // paths to exist on the machine running the test.
        ShadowBuild.setTags("release-keys");
        assertFalse(RootSupport.isDeviceRooted());
        ShadowBuild.setTags("test-keys");
        assertTrue(RootSupport.isDeviceRooted());
    }
}
