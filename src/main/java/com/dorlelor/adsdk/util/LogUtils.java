package com.dorlelor.adsdk.util;

import android.util.Log;

/**
 * Log tags and info logging for the ad SDK.
 */
public class LogUtils {
    private static final String PREFIX = "adsdk_";

    private LogUtils() {
    }

    public static String makeLogTag(Class<?> cls) {
        // Example: AdOrderHelper gives "adsdk_AdOrderHelper".
        return PREFIX + cls.getSimpleName();
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
