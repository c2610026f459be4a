/*
 * isApkInstalled counts a found PackageInfo as installed and NameNotFoundException as absent. The
 * static timer fields start null and are shared by all callers.
 */
package com.dorlelor.adsdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Device queries, and a shared timer and task that NativeAdsManager.destroy cancels.
 */
public class DeviceUtils {
    /**
     * These are public and mutable, so any code may replace or clear them.
     */
    public static Timer sTimer;
    public static TimerTask sTask;

    private DeviceUtils() {
    }

    public static boolean isApkInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
