/*
 * Every getter and setter opens the same private preferences file by name. Setters use apply, so
 * the write reaches disk in the background while later reads in this process already see the new
 * value.
 */
package com.dorlelor.adsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad SDK's settings, all kept in one SharedPreferences file.
 */
public class SettingHelper {
    /**
     * Renaming this would leave earlier values, such as the stored load order, in a file that is
     * no longer read.
     */
    private static final String PREFS_NAME = "adsdk_settings";

    private SettingHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getPreferenceInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void setPreferenceInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getPreferenceString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void setPreferenceString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
