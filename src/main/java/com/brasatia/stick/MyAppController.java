/*
 * Subclasses Application so that, on process start, it creates the Google Analytics instance and a
 * tracker with exception reporting, advertising ID collection and automatic activity tracking. It
 * then starts Fabric with the Crashlytics, Crashlytics NDK and Twitter kits in debuggable mode.
 * The static accessors return null until onCreate has run. sendAnalyticTrongTrang just forwards to
 * sendAnalyticMoTrang, which sends a screen view named by action through the shared tracker.
 */
package com.brasatia.stick;

import android.app.Application;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Fabric;

public class MyAppController extends Application {

    private static GoogleAnalytics analytics;
    private static Tracker tracker;

    public static GoogleAnalytics analytics() {
        return analytics;
    }

    public static Tracker tracker() {
        return tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        analytics = GoogleAnalytics.getInstance(this); //init analytics
        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        // Set up Fabric.
        TwitterAuthConfig authConfig = new TwitterAuthConfig("", "");
        Fabric fabric = new Fabric.Builder(this)
                .kits(new Crashlytics(), new CrashlyticsNdk(), new Twitter(authConfig))
                .debuggable(true)
                .build();
        // Kits start here, only after the builder has produced the Fabric instance.
        Fabric.with(fabric);
    }

    public static void sendAnalyticTrongTrang(String action) {
        sendAnalyticMoTrang(action);
    }

    public static void sendAnalyticMoTrang(String action) {
        // Skips the hit when onCreate has not yet set the tracker.
        if (MyAppController.tracker() != null) {
            MyAppController.tracker().setScreenName(action);
            MyAppController.tracker().send(new HitBuilders.ScreenViewBuilder()
                    .build());

        }
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
    }
}
