/*
 * Sends Google Analytics screen-view and event hits. Each hit carries five custom dimensions: root
 * status, network type, device model, carrier name and advertising ID. The static fields and the
 * initializer run when the class is first used and read AppActivity.sharedAppActivity, so the
 * activity must already be set by then. trackEvent calls trackScene first, so each event produces
 * a screen view named after its category, followed by the event hit.
 */
package com.brasatia.stick;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.brasatia.onetconnectanimal2.R;

class GAManager {
    private static final AppActivity app = AppActivity.sharedAppActivity;

    private static GoogleAnalytics mAnalytics = GoogleAnalytics.getInstance(AppActivity.sharedAppActivity);
    private static Tracker mTracker;
    static
    {
        // Queued hits are dispatched every 30 seconds.
        mAnalytics.setLocalDispatchPeriod(30);
        mAnalytics.setDryRun(false);
        mAnalytics.setAppOptOut(false);

        // The tracker takes its settings from the tracker XML resource, while the app name and
        // version come from string resources.
        mTracker = mAnalytics.newTracker(R.xml.tracker);

        mTracker.setAppName(app.getString(R.string.app_name));
        mTracker.setAppVersion(app.getString(R.string.app_version));
    }


    private static void trackScene(String screenName) {
        TelephonyManager tm = (TelephonyManager) AppActivity.sharedAppActivity.getSystemService(Context.TELEPHONY_SERVICE);
        String carrierName = tm.getNetworkOperatorName();
        // A null operator name is replaced by "", so dimension 4 always gets a string.
        if(carrierName == null) {
            carrierName = "";
        }
        String advertisingId = BHUtils.getUserID();
        // Marks an activity start on every screen view, not once per activity.
        mAnalytics.reportActivityStart(AppActivity.sharedAppActivity);
        mTracker.setScreenName(screenName);
        // Dimension 2 is "3g" whenever isConnectedWifi returns false.
        mTracker.send(new HitBuilders.ScreenViewBuilder()
                .setCustomDimension(1, RootSupport.isDeviceRooted() ? "true" : "false")
                .setCustomDimension(2, Connectivity.isConnectedWifi(AppActivity.sharedAppActivity) ? "wifi" : "3g")
                .setCustomDimension(3, Build.MODEL)
                .setCustomDimension(4, carrierName)
                .setCustomDimension(5, advertisingId)
                .build());

    }
    /**
     * Reads the five dimensions again, so the event and the screen view sent just before it carry
     * values read moments apart.
     */
    protected static void trackEvent(String category, String action, String label)
    {
        trackScene(category);
        TelephonyManager tm = (TelephonyManager) AppActivity.sharedAppActivity.getSystemService(Context.TELEPHONY_SERVICE);
        String carrierName = tm.getNetworkOperatorName();
        if(carrierName == null) {
            carrierName = "";
        }
        String advertisingId = BHUtils.getUserID();

        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setCustomDimension(1, RootSupport.isDeviceRooted() ? "true" : "false")
                .setCustomDimension(2, Connectivity.isConnectedWifi(AppActivity.sharedAppActivity) ? "wifi" : "3g")
                .setCustomDimension(3, Build.MODEL)
                .setCustomDimension(4, carrierName)
                .setCustomDimension(5, advertisingId)
                .build());
    }


}
