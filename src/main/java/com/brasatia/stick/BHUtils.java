/*
 * Collects static helpers for sharing to Twitter, Facebook and email, in-app purchases, opening
 * the store or another app, feedback mail, device checks and a double-press back exit. Every
 * method reaches the platform through the shared AppActivity.sharedAppActivity, which must be set
 * before any call. Shares attach one of two fixed PNG files in external storage, either of which
 * may be null. Email shares go through the chooser built by createEmailOnlyChooserIntent. Purchase
 * results go back through CppBridge callbacks, and failure paths show toasts, mostly posted to the
 * UI thread.
 */
package com.brasatia.stick;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.util.List;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

public class BHUtils {
    /**
     * Product IDs for purchases. onStartPurchase takes an index into this array, so index 0 is the
     * first package and index 4 is the last entry.
     */
    static final String[] skus = {"ninjastickheropackageone", "ninjastickheropackagetwo", "ninjastickheropackagethree", "ninjastickheropackagefour", "ninjastickheropackageremoveads"};
    /**
     * Returns the advertising ID. When the lookup throws any exception, the empty catch swallows
     * it and the method returns the empty string it started with.
     */
    static String getUserID()
    {
        String advertisingId = "";
        try {
            advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(AppActivity.sharedAppActivity).getId();
        } catch (Exception e) {}
        return advertisingId;
    }
    /**
     * Builds a chooser that offers only apps able to handle a mailto address, and gives each of
     * them a copy of source pinned to its package. The first match becomes the chooser's main
     * target and the rest go in EXTRA_INITIAL_INTENTS: with mail apps A, B and C, A is the target
     * and B and C are extras. With no match it falls back to a plain chooser over source, which
     * offers every app that accepts it.
     */
    static Intent createEmailOnlyChooserIntent(Intent source,
                                               CharSequence chooserTitle) {
        Stack<Intent> intents = new Stack<Intent>();
        // The mailto intent only probes which apps handle email. Its address is never sent, since
        // each target is a copy of source.
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto","info@domain.com", null));
        List<ResolveInfo> activities = AppActivity.sharedAppActivity.getPackageManager()
                .queryIntentActivities(i, 0);

        for(ResolveInfo ri : activities) {
            Intent target = new Intent(source);
            target.setPackage(ri.activityInfo.packageName);
            intents.add(target);
        }

        if(!intents.isEmpty()) {
            // remove(0) is the Vector removal by index, so it takes the first match rather than
            // the top of the stack and leaves the rest for the extras.
            Intent chooserIntent = Intent.createChooser(intents.remove(0),
                    chooserTitle);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    intents.toArray(new Parcelable[intents.size()]));

            return chooserIntent;
        } else {
            return Intent.createChooser(source, chooserTitle);
        }
    }

    /**
     * Shares a tweet with the screenshot or the icon attached. Either file getter returns null
     * when external storage is not mounted, and the tweet then goes without an image.
     */
    static void onTwitter(String message, boolean with_screenshot) {
        TweetComposer.Builder builder = new TweetComposer.Builder(AppActivity.sharedAppActivity)
                .text(message);
        if(with_screenshot)
        {
            builder = builder.image(fileUri(getScreenshotFile()));
        }
        else
            builder = builder.image(fileUri(getIconFile()));
        builder.show();
    }
    /**
     * With a screenshot, shares the screenshot file as a photo with message as its caption.
     * Otherwise it shares a Google Play link to this package, and message is not used. When the
     * share dialog cannot show that content type, a toast asks the user to install the Facebook
     * app.
     */
    static void onFacebook(String message, boolean with_screenshot) {
        if(with_screenshot)
        {
            // Only the photo path is wrapped: any exception while building or showing it becomes
            // an error toast instead of propagating.
            try{
                if(ShareDialog.canShow(SharePhotoContent.class))
                {
                    SharePhoto photo = new SharePhoto.Builder()
                            .setImageUrl(Uri.fromFile(getScreenshotFile()))
                            .setCaption(message).build();
                    SharePhotoContent imageContent = new SharePhotoContent
                            .Builder()
                            .addPhoto(photo)
                            .build();
                    ShareDialog shareDialog = new ShareDialog(AppActivity.sharedAppActivity);
                    shareDialog.show(imageContent);
                }
                else{
                    AppActivity.sharedAppActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AppActivity.sharedAppActivity, "Please install Facebook application to use this feature.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
            catch (Exception ex)
            {
                AppActivity.sharedAppActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AppActivity.sharedAppActivity, "There was an error when sharing to Facebook", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
        else
        {
            if(ShareDialog.canShow(ShareLinkContent.class))
            {
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + AppActivity.sharedAppActivity.getPackageName()))
                        .build();
                ShareDialog shareDialog = new ShareDialog(AppActivity.sharedAppActivity);
                shareDialog.show(content);
            }
            else
                AppActivity.sharedAppActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AppActivity.sharedAppActivity, "Please install Facebook application to use this feature.", Toast.LENGTH_SHORT).show();
                    }
                });
        }
    }

    /**
     * Sends message with an attached PNG by email. The stream extra is the screenshot or icon URI
     * and may be null when storage is not mounted. The chooser is limited to mail apps, and a
     * toast reports it when no activity can start.
     */
    static void onMail(String message, boolean with_screenshot) {
        final Intent mail_intent = new Intent(Intent.ACTION_SEND);
        mail_intent.setType("image/png");
        Uri imgUri;
        if(with_screenshot)
            imgUri = fileUri(getScreenshotFile());
        else
            imgUri = fileUri(getIconFile());
        mail_intent.putExtra(Intent.EXTRA_STREAM, imgUri);
        mail_intent.putExtra(Intent.EXTRA_SUBJECT,
                "Ninja Stick Hero - Bridge the gap!");
        mail_intent.putExtra(Intent.EXTRA_TEXT, message);
        try {
            AppActivity.sharedAppActivity.startActivity(BHUtils.createEmailOnlyChooserIntent(mail_intent,
                    "Send via email"));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(AppActivity.sharedAppActivity.getApplicationContext(),
                    "There is no email app installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the root of external storage as an absolute path; unlike the file getters, it does
     * not check that storage is mounted.
     */
    static String getWritablePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
    /**
     * Returns null when external storage is not mounted.
     */
    static File getIconFile() {
        File file = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = new File(Environment.getExternalStorageDirectory(), "stick_hero_icon.png");
        }
        return file;
    }
    /**
     * Follows the same rule as getIconFile and returns null unless storage is mounted. It only
     * names the path; it neither creates the file nor checks that it exists.
     */
    static File getScreenshotFile() {
        File file = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = new File(Environment.getExternalStorageDirectory(), "stick_hero_screenshot.png");
        }
        return file;
    }
    /** Null for a null file, so that a share without storage goes without its image. */
    private static Uri fileUri(File file) {
        return file == null ? null : Uri.fromFile(file);
    }
    /**
     * Holds the client of the latest onStartPurchase call. Each call replaces it, and the purchase
     * listener reads this field when it consumes.
     */
    private static BillingClient billingClient;
    /**
     * Buys skus[sku_id]; the native side hears onPurchaseCompletedBridge or onPurchaseCanceledBridge
     * with the sku's name. A consumable purchase is consumed, so that it can be bought again.
     */
    static void onStartPurchase(int sku_id, final boolean isConsumable)
    {
        // sku_id must lie in 0 to 4, the indexes of skus; anything else throws
        // ArrayIndexOutOfBoundsException.
        final String sku = skus[sku_id];
        billingClient = BillingClient.newBuilder(AppActivity.sharedAppActivity)
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
                        // Any response other than OK, whether a user cancel or an error, is
                        // reported as a cancel for this sku.
                        if (responseCode != BillingClient.BillingResponse.OK) {
                            CppBridge.onPurchaseCanceledBridge(sku);
                            return;
                        }
                        if (isConsumable) {
                            // Only the first purchase in the list is consumed. Completion is
                            // reported just below, without waiting for consumption to finish.
                            billingClient.consumeAsync(purchases.get(0).getPurchaseToken());
                        }
                        CppBridge.onPurchaseCompletedBridge(sku);
                    }
                }).build();
        billingClient.launchBillingFlow(AppActivity.sharedAppActivity,
                BillingFlowParams.newBuilder().setSku(sku).build());
    }
    /**
     * Opens this app's store page through a market: URI in a new task. When no app handles that
     * scheme, it shows the no-store toast.
     */
    static void onRate() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("market://details?id="+AppActivity.sharedAppActivity.getPackageName()));
        try {
            AppActivity.sharedAppActivity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            noStoreToast();
        }
    }

    /**
     * Opens an email chooser with a fixed recipient and subject. The body ends with the device
     * model, the Android release and the app version name, for support.
     */
    static void onFeedback() {
        final Intent mail_intent = new Intent(Intent.ACTION_SEND);
        mail_intent.setType("*/*");
        mail_intent.putExtra(Intent.EXTRA_SUBJECT,
                "\"Ninja Stick Hero\" - Feedback");
        mail_intent.putExtra(Intent.EXTRA_EMAIL, new String[] {"feedback@studio.example"});
        String version="";
        try {
            // If the package lookup fails, the stack trace is printed and the version stays empty
            // in the body.
            PackageInfo pInfo = AppActivity.sharedAppActivity.getPackageManager().getPackageInfo(AppActivity.sharedAppActivity.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mail_intent.putExtra(Intent.EXTRA_TEXT, String.format("Please give us your feedback. We will work hard to improve our game very soon.\nMany thanks.\n\n\n\n\n=========================\nDevice information (use for support only)\n%s - Android:%s\nVersion: %s", Build.MODEL, Build.VERSION.RELEASE, version));
        try {
            AppActivity.sharedAppActivity.startActivity(BHUtils.createEmailOnlyChooserIntent(mail_intent,
                    "Send via email"));
        }
        catch (ActivityNotFoundException ex)
        {
            Toast.makeText(AppActivity.sharedAppActivity.getApplicationContext(),
                    "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }
    static void onOpenURL(String url) {
        Log.d("More App", url);
        // Takes everything after the first "?id=" as the package name; for example, a url ending
        // in "?id=com.example.game" gives "com.example.game". Any later query parameters stay in
        // the name. Without the marker, indexOf returns -1, so only the first three characters are
        // dropped.
        String package_name = url.substring(url.indexOf("?id=") + 4);
        Log.d("More App", package_name);
        // An installed package is launched directly; otherwise its store page is opened.
        Intent launchIntent = AppActivity.sharedAppActivity.getPackageManager().getLaunchIntentForPackage(package_name);
        if (launchIntent != null) {
            AppActivity.sharedAppActivity.startActivity(launchIntent);//null pointer check in case package name was not found
        }
        else
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=" + package_name));
            try {
                AppActivity.sharedAppActivity.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                noStoreToast();
            }
        }
    }
    /** Posted to the UI thread, as rating and more apps may be called from another thread. */
    private static void noStoreToast() {
        AppActivity.sharedAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppActivity.sharedAppActivity, "There is no store app installed.", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Returns true for large and extra-large screens, since the masked size class is compared as
     * at least SCREENLAYOUT_SIZE_LARGE.
     */
    static boolean isTablet() {
        return (AppActivity.sharedAppActivity.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    public static boolean isInternetConnected() {
        return Connectivity.isConnected(AppActivity.sharedAppActivity);
    }
    /**
     * Set by a first back press and cleared by the timer or by a second press. It is volatile
     * because the timer thread writes it while callers read it.
     */
    private static volatile boolean isBackPressed = false;
    /**
     * A second press within 2000 ms of the first sends the whole task to the background and keeps
     * the activity alive. A single press only shows a hint.
     */
    static void onBackPressed() {
        if(isBackPressed)
        {
            AppActivity.sharedAppActivity.moveTaskToBack(true);
            // Cleared so that the next press starts the cycle again.
            isBackPressed = false;
        }
        else{
            isBackPressed = true;
            AppActivity.sharedAppActivity.runOnUiThread(new Runnable () {
                @Override
                public void run() {
                    Toast.makeText(AppActivity.sharedAppActivity, "Press back again to exit", Toast.LENGTH_SHORT).show();
                }
            });
            // Each first press starts a new timer thread that resets the flag after 2000 ms and ends.
            final Timer timer = new Timer("double_back");
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isBackPressed = false;
                    timer.cancel();
                }
            }, 2000);
        }
    }
}
