/*
 * Stand-in for the Digits kit's theme helper.
 */
package com.digits.sdk.android;

import android.content.res.Resources;
import android.util.TypedValue;

class ThemeUtils {
    /**
     * The theme's accent colour attribute.
     */
    static int getAccentColor(Resources resources, Resources.Theme theme) {
        TypedValue value = new TypedValue();
        theme.resolveAttribute(android.R.attr.colorAccent, value, true);
        return value.data;
    }
}
