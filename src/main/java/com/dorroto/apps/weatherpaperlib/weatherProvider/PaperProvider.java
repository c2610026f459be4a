/*
 * Maps a weather icon code string to one of ten drawable wallpaper resources. It parses the string
 * to an int and then groups the codes in a switch.
 */
package com.dorroto.apps.weatherpaperlib.weatherProvider;

import com.dorroto.apps.weatherpaperlib.R;

public class PaperProvider {

    public static int getPaperByWeatherString(String weatherIcon, boolean isLight) {
        int paperId;
        int weatherCode = 1;
        try {
            // Unparsable or null input keeps the starting code 1, so "abc" yields sunny, while
            // "07" parses to 7 and yields cloudy.
            weatherCode = Integer.parseInt(weatherIcon);
        } catch (Exception e) {
        }
        // Codes that match no case, such as 9, 24, 27 or 45, reach the default and also return
        // sunny.
        switch (weatherCode) {
            case 1:
            case 33:
                paperId = R.drawable.sunny;
                break;
            case 2:
            case 3:
            case 4:
            case 6:
                paperId = R.drawable.clear;
                break;
            case 5:
            case 11:
            case 37:
                paperId = R.drawable.fog;
                break;
            case 7:
            case 8:
            case 34:
            case 35:
            case 36:
            case 38:
                paperId = R.drawable.cloudy;
                break;
            case 12:
            case 13:
            case 14:
            case 16:
            case 17:
            case 18:
            case 39:
            case 40:
            case 41:
            case 42:
                paperId = R.drawable.rain;
                break;
            case 15:
            case 32:
                paperId = R.drawable.storm;
                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 29:
            case 43:
            case 44:
                paperId = R.drawable.snow;
                break;
            case 25:
                paperId = R.drawable.hail;
                break;
            case 26:
            case 31:
                paperId = R.drawable.sleet;
                break;
            case 30:
                paperId = R.drawable.hot;
                break;
            default:
                paperId = R.drawable.sunny;
                break;
        }
        return paperId;
    }
}
