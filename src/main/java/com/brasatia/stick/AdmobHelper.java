/*
 * Manages one banner and two full-screen ads for the activity stored in
 * AppActivity.sharedAppActivity. The video ad is a second interstitial object. Calling getInstance
 * the first time builds all three and starts loading them. Static entry points post their work to
 * the UI thread and act on the singleton only if it exists. A shared volatile flag gates both
 * full-screen ads: a show clears it, and it is set again by a Timer every interstitialGap
 * milliseconds or when the interstitial is closed and rebuilt. The banner becomes visible only
 * once it has been requested through isBannerShowed and loaded through isBannerLoaded, whichever
 * happens last.
 */
package com.brasatia.stick;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.brasatia.onetconnectanimal2.R;

import java.util.Timer;
import java.util.TimerTask;

class AdmobHelper {
    /**
     * Keys of the network extras bundle attached to ad requests; kAppViewQC is sent only with the
     * requests built in initInterstitialAd.
     */
    private final static String kDeviceRoot = "jb";
    private final static String kAppName = "appname";
    private final static String kAppCategory = "appcat";
    private final static String kAdPosition = "adposition";
    private final static String kAppViewQC = "appviewqc";
    
    /**
     * Singleton created lazily by getInstance; the static show and hide methods check it for null
     * and do nothing when it does not exist yet, except showInterstitialWithCallback, which still
     * reports a close.
     */
    private static AdmobHelper adHelper = null;
    /**
     * Read once when the class is initialized, so AppActivity.sharedAppActivity must already be
     * set before this class is first used; a later activity instance is not picked up.
     */
    private static AppActivity app = AppActivity.sharedAppActivity;

    static int interstitialCount = 0;

    private AdView bannerAd;
    private InterstitialAd interstitialAd;
    private InterstitialAd videoAd;

    private boolean isBannerLoaded = false;
    private boolean isBannerShowed = false;

    private int interstitialCounter = 0;
    /**
     * Gate shared by both full-screen ads: cleared on the UI thread after a show and set back on
     * the timer thread or by initInterstitialAd, hence volatile so each thread sees the other's
     * write.
     */
    private volatile boolean isShowInterstitial = true;
    
    /**
     * Sent as the appviewqc extra and post-incremented on each interstitial rebuild, with the sent
     * value capped by Math.min: the first request carries 99 and every later one carries 100.
     */
    private int appviewQC = 99;

    private Timer timer = null;

    /**
     * Not synchronized; AppActivity.onCreate reaches it first on the main thread. moveBannerDown
     * and moveBannerUp also call it, so they would create the instance if none existed.
     */
    static AdmobHelper getInstance() {
        if(adHelper == null) {
            adHelper = new AdmobHelper();
        }
        return adHelper;
    }

    /**
     * Instance field initializers, including bannerAdListener and appviewQC, run before this body,
     * so the banner listener is already set when initBannerAd attaches it.
     */
    private AdmobHelper() {
        initBannerAd();
        initInterstitialAd();
        initVideoAd();
    }

    /**
     * Unlike the interstitial, this ad object is never rebuilt; showInterstitialWithCallback only
     * reloads it after each attempt, and its listener forwards the close to native code.
     */
    private void initVideoAd(){
        this.videoAd = new InterstitialAd(app);
        this.videoAd.setAdUnitId(app.getString(R.string.rewardInterstitialID));
        this.videoAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Completes the close notification promised by showInterstitialWithCallback when
                // the video ad was actually shown.
                CppBridge.interstitialAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

            }
        });
        AdRequest interstitialRequest = new AdRequest.Builder()
            .addTestDevice("31BADE51ECE075B4A8340DA99B00FC7C")
            .build();
        this.videoAd.loadAd(interstitialRequest);
    }

    /**
     * Runs from the constructor and again after each interstitial closes, each time replacing both
     * the timer and the ad object with new ones.
     */
    private void initInterstitialAd() {
        this.interstitialCounter = 0;
        // Opens the gate at once, so a full-screen ad may show right after a rebuild even if a
        // full gap has not passed since the last show.
        this.isShowInterstitial = true;
        
        // Cancelling the old timer first keeps a single countdown thread alive across repeated
        // rebuilds.
        if(timer != null){
            timer.cancel();
        }
        timer = new Timer("interstitial_countdown");
        int delay = app.getResources().getInteger(R.integer.interstitialGap);
        int period = app.getResources().getInteger(R.integer.interstitialGap);
        // Timer works in milliseconds: with an interstitialGap of 60000, the flag is set true 60 s
        // after the rebuild and every 60 s after that, whether or not an ad was shown.
        timer.schedule(new TimerTask() {
              public void run() {
                  isShowInterstitial = true;
              }
        }, delay, period);

        this.interstitialAd = new InterstitialAd(app);
        this.interstitialAd.setAdListener(interstitialAdListener);
        if(BHUtils.isTablet()){
            this.interstitialAd.setAdUnitId(app.getString(R.string.interstitialUnitIDPad));
        }else {
            this.interstitialAd.setAdUnitId(app.getString(R.string.interstitialUnitIDPhone));
        }
        Bundle adExtras = new Bundle();
        adExtras.putString(kAppName, app.getString(R.string.adExtraAppname));
        adExtras.putString(kAppCategory, app.getString(R.string.adExtraAppCategory));
        adExtras.putString(kAdPosition, app.getString(R.string.adExtraAdPosition));
        adExtras.putString(kDeviceRoot, "" + RootSupport.isDeviceRooted());
        adExtras.putString(kAppViewQC, "" + Math.min(appviewQC++, 100));
        AdRequest interstitialRequest = new AdRequest.Builder()
            .addNetworkExtrasBundle(AdMobAdapter.class, adExtras)
            .addTestDevice("31BADE51ECE075B4A8340DA99B00FC7C")
            .build();
        this.interstitialAd.loadAd(interstitialRequest);
    }

    /**
     * Shows the interstitial only when the gate is open and an ad has loaded, and otherwise does
     * nothing. After a show it queues the next load at once, with the same extras except
     * appviewqc.
     */
    private static void showInterstitial() {
        app.runOnUiThread(new Runnable() {
            public void run() {
                if(adHelper != null && adHelper.isShowInterstitial){
                    if(adHelper.interstitialAd.isLoaded()) {
                        adHelper.interstitialAd.show();
                        adHelper.isShowInterstitial = false;

                        Bundle adExtras = new Bundle();
                        adExtras.putString(kAppName, app.getString(R.string.adExtraAppname));
                        adExtras.putString(kAppCategory, app.getString(R.string.adExtraAppCategory));
                        adExtras.putString(kAdPosition, app.getString(R.string.adExtraAdPosition));
                        adExtras.putString(kDeviceRoot, "" + RootSupport.isDeviceRooted());
                        AdRequest interstitialRequest = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, adExtras)
                            .addTestDevice("31BADE51ECE075B4A8340DA99B00FC7C")
                            .build();
                        adHelper.interstitialAd.loadAd(interstitialRequest);
                    }
                }
            }
        });
    }
    
    /**
     * Creates the banner, starts its load, and overlays it on the activity inside a full-screen
     * RelativeLayout added over the current content. The ad unit and size depend on
     * BHUtils.isTablet.
     */
    private void initBannerAd() {
        this.isBannerLoaded = false;
        this.isBannerShowed = false;
        
        this.bannerAd = new AdView(app);
        this.bannerAd.setAdListener(bannerAdListener);
        if(BHUtils.isTablet()) {
            this.bannerAd.setAdUnitId(app.getString(R.string.bannerUnitIDPad));
            this.bannerAd.setAdSize(AdSize.LEADERBOARD);
        }else{
            this.bannerAd.setAdUnitId(app.getString(R.string.bannerUnitIDPhone));
            this.bannerAd.setAdSize(AdSize.BANNER);
        }

        Bundle adExtras = new Bundle();
        adExtras.putString(kAppName, app.getString(R.string.adExtraAppname));
        adExtras.putString(kAppCategory, app.getString(R.string.adExtraAppCategory));
        adExtras.putString(kAdPosition, app.getString(R.string.adExtraAdPosition));
        adExtras.putString(kDeviceRoot, "" + RootSupport.isDeviceRooted());
        AdRequest bannerAdRequest = new AdRequest.Builder()
            .addNetworkExtrasBundle(AdMobAdapter.class, adExtras)
            .addTestDevice("31BADE51ECE075B4A8340DA99B00FC7C")
            .build();
        this.bannerAd.loadAd(bannerAdRequest);

        RelativeLayout fullscreenLayer = new RelativeLayout(app);
        RelativeLayout.LayoutParams fullscreenLayoutParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        );
        fullscreenLayer.addView(this.bannerAd);
        app.addContentView(fullscreenLayer, fullscreenLayoutParams);
        // Posted to the layer's queue so the sizing runs after the view is attached and the banner
        // has a measured height. For example, a 50 px banner with bannerBorder 4 gets a 58 px
        // tall, full-width slot pinned to the bottom.
        fullscreenLayer.post(new Runnable() {
            @Override
            public void run() {
                int bannerBorder = app.getResources().getInteger(R.integer.bannerBorder);
                RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    bannerAd.getMeasuredHeight() + 2*bannerBorder
                );
                adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                adLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                bannerAd.setLayoutParams(adLayoutParams);
                bannerAd.requestLayout();
                // The banner starts hidden unless showBanner(true) was already called.
                if(!isBannerShowed) hideBanner();
            }
        });
    }

    /**
     * Hiding always applies. Showing records the request and reveals the view only if an ad has
     * already loaded; otherwise the banner listener's onAdLoaded repeats this call once the load
     * completes.
     */
    static void showBanner(boolean isShow) {
        if(!isShow){
            hideBanner();
        }else{
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(adHelper != null) {
                        adHelper.isBannerShowed = true;
                        if (!adHelper.bannerAd.isEnabled()) {
                            adHelper.bannerAd.setEnabled(true);
                        }
                        // Only INVISIBLE is changed to VISIBLE; the view starts out VISIBLE and
                        // becomes INVISIBLE through hideBanner, including the call made after the
                        // first layout.
                        if (adHelper.isBannerShowed && adHelper.isBannerLoaded
                                && adHelper.bannerAd.getVisibility() == View.INVISIBLE) {
                            adHelper.bannerAd.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    static boolean getIsConnected(){
        return BHUtils.isInternetConnected();
    }

    static void rateApp() {
        BHUtils.onRate();
    }

    /**
     * Always ends in CppBridge.interstitialAdClosed: at once when the gate is closed or no video
     * ad is loaded, and otherwise from the video listener when the shown ad closes.
     */
    static void showInterstitialWithCallback(){
        app.runOnUiThread(new Runnable() {
            public void run() {
                if(adHelper != null && adHelper.isShowInterstitial){
                    if(adHelper.videoAd.isLoaded()) {
                        adHelper.videoAd.show();
                        adHelper.isShowInterstitial = false;
                    }else{
                        CppBridge.interstitialAdClosed();
                    }

                    // Reloads the video ad after every attempt made while the gate is open,
                    // whether or not an ad was shown.
                    Bundle adExtras = new Bundle();
                    adExtras.putString(kAppName, app.getString(R.string.adExtraAppname));
                    adExtras.putString(kAppCategory, app.getString(R.string.adExtraAppCategory));
                    adExtras.putString(kAdPosition, app.getString(R.string.adExtraAdPosition));
                    adExtras.putString(kDeviceRoot, "" + RootSupport.isDeviceRooted());
                    AdRequest interstitialRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, adExtras)
                        .addTestDevice("31BADE51ECE075B4A8340DA99B00FC7C")
                        .build();
                    adHelper.videoAd.loadAd(interstitialRequest);
                }else{
                    CppBridge.interstitialAdClosed();
                }
            }
        });
    }

    /**
     * Uses INVISIBLE rather than GONE, so the view keeps its layout slot; it also disables the
     * view, and showBanner enables it again.
     */
    private static void hideBanner() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(adHelper != null) {
                    adHelper.isBannerShowed = false;

                    if (adHelper.bannerAd.isEnabled())
                        adHelper.bannerAd.setEnabled(false);

                    if (adHelper.bannerAd.getVisibility() == View.VISIBLE)
                        adHelper.bannerAd.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Rebuilds the banner's layout params as in the first layout pass, pinned to the bottom, and
     * also pads each side by bannerBorder.
     */
    private static void moveBannerDown() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdView bannerAd = AdmobHelper.getInstance().bannerAd;
                int bannerBorder = app.getResources().getInteger(R.integer.bannerBorder);
                RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    bannerAd.getMeasuredHeight() + 2*bannerBorder
                );
                adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                adLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                bannerAd.setLayoutParams(adLayoutParams);
                bannerAd.setPadding(bannerBorder, bannerBorder, bannerBorder, bannerBorder);
                bannerAd.requestLayout();
            }
        });
    }

    /**
     * Same as moveBannerDown except that the padded banner is pinned to the top edge.
     */
    private static void moveBannerUp() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdView bannerAd = AdmobHelper.getInstance().bannerAd;
                int bannerBorder = app.getResources().getInteger(R.integer.bannerBorder);
                RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    bannerAd.getMeasuredHeight() + 2*bannerBorder
                );
                adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                adLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                bannerAd.setLayoutParams(adLayoutParams);
                bannerAd.setPadding(bannerBorder, bannerBorder, bannerBorder, bannerBorder);
                bannerAd.requestLayout();
            }
        });
    }

    /**
     * Static, so it stays attached across rebuilds; each close rebuilds the interstitial through
     * initInterstitialAd, which also reopens the gate and restarts the timer.
     */
    private static AdListener interstitialAdListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            getInstance().initInterstitialAd();
        }
    };

    /**
     * Keeps isBannerLoaded in step with the latest load result, which showBanner checks before
     * making the view visible.
     */
    private AdListener bannerAdListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            isBannerLoaded = false;
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            isBannerLoaded = true;
            // White fills the extra height added around the ad by the border.
            bannerAd.setBackgroundColor(Color.WHITE);
            // A showBanner(true) call made before the load only set the flag; this repeats it now
            // that an ad is available.
            if(isBannerLoaded && isBannerShowed) {
                showBanner(true);
            }
        }
    };

    void onResume() {
        if(bannerAd != null) {
            bannerAd.resume();
        }
    }

    void onPause() {
        if(bannerAd != null) {
            bannerAd.pause();
        }
    }

    /**
     * Cancelling the timer ends its background thread, which would otherwise keep setting the gate
     * flag.
     */
    void onDestroy() {
        if(bannerAd != null) {
            bannerAd.destroy();
        }
        if(timer != null) {
            timer.cancel();
        }
    }
}
