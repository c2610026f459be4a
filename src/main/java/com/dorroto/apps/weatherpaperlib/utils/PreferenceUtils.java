/*
 * Reads and writes two values in the private "amber_paper" shared preferences: the blur radius and
 * the last applied weather icon string, each written synchronously with commit.
 */
package com.dorroto.apps.weatherpaperlib.utils;

import android.content.Context;

public class PreferenceUtils {

    public static final String PRE_NAME = "amber_paper";

    public static void saveBlurRadius(Context context, int blurRadius) {
        context.getSharedPreferences(PRE_NAME, 0).edit().putInt("blur_radius", blurRadius).commit();
    }

    public static int getBlurRadius(Context context) {
        // The default 1 falls inside SetPaperService's no-blur case, which covers any radius of 1
        // or less.
        return context.getSharedPreferences(PRE_NAME, 0).getInt("blur_radius", 1);
    }

    public static void saveLastWeatherString(Context context, String weatherString) {
        context.getSharedPreferences(PRE_NAME, 0).edit().putString("last_weather", weatherString).commit();
    }

    public static String getLastWeatherString(Context context) {
        return context.getSharedPreferences(PRE_NAME, 0).getString("last_weather", "-1");
    }
}
