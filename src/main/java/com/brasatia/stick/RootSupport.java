package com.brasatia.stick;

import android.os.Build;

import java.io.File;

/**
 * Tells a rooted device by its usual signs: a build signed with test keys, or an su binary or
 * Superuser app in the system's usual places.
 */
class RootSupport {
    private static final String[] ROOT_PATHS = {
            "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
            "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/su/bin/su"
    };

    static boolean isDeviceRooted() {
        // Build.TAGS can be null, hence the check; test-keys alone counts as rooted, without
        // touching the file system.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        // Any one path that exists is enough; the order only decides how soon the loop returns.
        for (String path : ROOT_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
