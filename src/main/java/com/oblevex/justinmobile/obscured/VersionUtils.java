/*
 * Tells whether the device runs Android 5.0 (Lollipop) or later.
 */
package com.oblevex.justinmobile.obscured;

import android.os.Build;

public class VersionUtils {

    public static boolean isPostLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
