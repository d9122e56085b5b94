/*
 * Stand-in for the Digits kit's bundle check.
 */
package com.digits.sdk.android;

import android.os.Bundle;

class BundleManager {
    /**
     * True only when the bundle holds every key.
     */
    static boolean assertContains(Bundle bundle, String... keys) {
        if (bundle == null) {
            return false;
        }
        for (String key : keys) {
            if (!bundle.containsKey(key)) {
                return false;
            }
        }
        return true;
    }
}
