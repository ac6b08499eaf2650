package com.oblevex.justinmobile.obscured;

import android.content.Context;
import android.os.Build;

public class DeviceUtils {

    /**
     * From Android 6 a BLE scan needs the location permission and location turned on, until both
     * the platform and the app's target are Android 12, where the Bluetooth scan permission stands
     * alone.
     */
    public static boolean needsLocationPermission(Context context) {
        // The lower of the platform and target levels decides. Example: platform 31 with target 30
        // gives 30, so location is still needed.
        int level = Math.min(Build.VERSION.SDK_INT, context.getApplicationInfo().targetSdkVersion);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && level < Build.VERSION_CODES.S;
    }
}
