/*
 * Cocos2d-x entry activity. onCreate publishes the instance in sharedAppActivity and then creates
 * AdmobHelper, which loads the ads. Next it starts Fabric with the Crashlytics, Crashlytics NDK
 * and Twitter kits, and copies the bundled icon.png asset to the file from BHUtils.getIconFile.
 * The resume, pause and destroy callbacks are forwarded to the AdmobHelper singleton.
 */
package com.brasatia.stick;

import android.content.Intent;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    /**
     * Set in onCreate and read by AdmobHelper when that class initializes.
     */
    public static AppActivity sharedAppActivity = null;
    private static final String TWITTER_KEY = "";
    private static final String TWITTER_SECRET = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyAppController.sendAnalyticMoTrang("vao app");
        // Must run before AdmobHelper.getInstance below, because AdmobHelper reads this field into
        // a static on first use.
        sharedAppActivity = this;
        AdmobHelper.getInstance();

        TwitterAuthConfig authConfig = new TwitterAuthConfig(TWITTER_KEY, TWITTER_SECRET);
        Fabric fabric = new Fabric.Builder(this)
            .kits(new CrashlyticsNdk(), new Crashlytics(), new Twitter(authConfig))
            .debuggable(false)
            .build();
        Fabric.with(fabric);

        // Copy the bundled icon asset to the icon file
        File icon = BHUtils.getIconFile();

        // The copy is skipped when BHUtils supplies no file.
        if(icon != null) {
            InputStream fileInput = null;
            FileOutputStream fileOutput = null;

            try {
                fileOutput = new FileOutputStream(icon);
                fileInput = getAssets().open("icon.png");
                // Copies in chunks of up to 1 MB; read returns -1 at the end of the asset, and
                // each write covers only the bytes just read.
                byte[] buff = new byte[1024 * 1024];
                int read;

                while ((read = fileInput.read(buff)) != -1) {
                    fileOutput.write(buff, 0, read);
                }
            } catch (IOException e) {
            } finally {
                // Each stream is closed in its own try, so a failure while closing one still lets
                // the other be closed.
                if (fileInput != null) {
                    try {
                        fileInput.close();
                    } catch (IOException ignored) {
                    }
                }

                if (fileOutput != null) {
                    try {
                        fileOutput.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdmobHelper.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdmobHelper.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdmobHelper.getInstance().onDestroy();
    }
}
