/*
 * Checks that one launch brings up the app's application class, a banner somewhere in the content
 * view, an icon file matching the bundled asset, and a native bridge call that logs. Also holds
 * the AdView search the ad tests reuse.
 */
package com.brasatia.stick;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void startsWithApplicationBannerIconAndNativeLibrary() throws Exception {
        AppActivity activity = Launcher.start().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof MyAppController);
        assertTrue(findAdView(activity.findViewById(android.R.id.content)) != null);
        // The icon file the app writes to storage must hold the same bytes as the asset it came
        // from.
        InputStream asset = activity.getAssets().open("icon.png");
        byte[] expected = new byte[asset.available()];
        asset.read(expected);
        assertArrayEquals(expected, Files.readAllBytes(BHUtils.getIconFile().toPath()));
        // One call must log exactly one CppBridge message naming the method.
        CppBridge.interstitialAdClosed();
        assertEquals(Collections.singletonList("interstitialAdClosed()"), Launcher.logs("CppBridge"));
    }

    /**
     * Depth-first search that returns the first AdView met, or null when the tree holds none.
     */
    static AdView findAdView(View view) {
        if (view instanceof AdView) {
            return (AdView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdView found = findAdView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
