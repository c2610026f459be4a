/*
 * Reads the current weather icon code from the weather app's content provider and returns "1" when
 * nothing can be read. SetPaperService compares the result with the last saved string and passes
 * it to PaperProvider.
 */
package com.dorroto.apps.weatherpaperlib.weatherProvider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public class WeatherData {

    public static final String URI_STRING = "content://mobi.infolife.ezweather.provider.WeatherProvider/current_table";
    Context context;
    ContentResolver contentResolver;
    Uri uri;

    public WeatherData(Context context) {
        this.context = context;
        contentResolver = context.getContentResolver();
        uri = Uri.parse(URI_STRING);
    }

    public String getCurrentWeatherIconString() {
        String weatherIconString = "1";
        // Keeps only rows with city_id 1 and info_type 1, ordered by time_temp.
        Cursor result = contentResolver.query(uri, null, " city_id=? AND info_type=? ", new String[]{"1", "1"}, "time_temp");
        if (result != null) {
            try {
                // Each row overwrites the value, so the last row in time_temp order wins; a read
                // error keeps whatever was read before it.
                while (result.moveToNext()) {
                    weatherIconString = result.getString(result.getColumnIndex("weather_icon"));
                    Log.d("wzw", "CURRENT CONDITION :::  " + weatherIconString);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                result.close();
            }
        }
        return weatherIconString;
    }
}
