/*
 * Small helpers: debug logging under one tag, an installed-package check handed to DeviceUtils,
 * and a Play Store link that opens the weather app's page.
 */
package com.dorroto.sdk.amberinterstitialad.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.dorlelor.adsdk.util.DeviceUtils;
import com.dorroto.apps.weatherpaperlib.utils.WidgetConstants;

public class AmberUtils {

    private static final String TAG = "AMBER AD";

    public static void l(String msg) {
        Log.d(TAG, msg);
    }

    public static boolean checkIsAppInstalled(Context context, String packageName) {
        return DeviceUtils.isApkInstalled(context, packageName);
    }

    /**
     * Opens the weather app's store page; from tells where the user came from.
     */
    public static void downloadDorroTo(Context context, String from) {
        // With from as "AUTO_DIALOG" the link ends in "&referrer=utm_source%3DAUTO_DIALOG", where
        // %3D is the encoded "=" inside the referrer value.
        String url = "https://play.google.com/store/apps/details?id=" + WidgetConstants.EZWEATHER_PKGNAME
                + "&referrer=utm_source%3D" + from;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a context that is not an Activity needs NEW_TASK, so any
        // context can be passed here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
