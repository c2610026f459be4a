/*
 * String constants: a weather app package name and a label.
 */
package com.dorroto.apps.weatherpaperlib.utils;

public class WidgetConstants
{
    public static final String EZWEATHER_PKGNAME = "mobi.infolife.ezweather";

    public static final String WEATHER_PAPER = "WEATHER PAPER";

}
