/*
 * Picks a wallpaper for the current weather and applies it on the IntentService worker thread. It
 * stops early when the weather app is absent, when the stored config turns support or the paper
 * off, when the icon string equals the last saved one, or when decoding runs out of memory. With a
 * blur radius of 1 or less the decoded bitmap goes straight to Utils.setWallpaper. Otherwise a
 * blurred copy is placed in CustomApplication.mBitmapWallPaper and SetWallpaperIntentService is
 * started to apply it.
 */
package com.dorroto.apps.weatherpaperlib.utils;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorroto.apps.weatherpaperlib.weatherProvider.PaperProvider;
import com.dorroto.apps.weatherpaperlib.weatherProvider.WeatherData;

import org.json.JSONObject;

public class SetPaperService extends IntentService {

    Context context;

    public SetPaperService() {
        super("SET PAPER SERVICE");

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Utils.l("START SERVICE2");
        context = getApplicationContext();
        //EZWeather installed has installed
        if (!Utils.isWeatherInstalled(context)) {
            stopSelfWithCode(-1);
            return;
        }

        //Check from config
        String configString = Utils.getConfigFromSd(context);
        // A config that is missing or fails to parse is only printed, and the run continues as if
        // the paper were enabled.
        try {
            JSONObject jsonObject = new JSONObject(configString);
            if (!jsonObject.getBoolean(Utils.CONFIG_WEATHER_SUPPORT) ||
                    !jsonObject.getBoolean(Utils.CONFIG_WEATHER_PAPER_STATUS)) {
                String fromPackageName = jsonObject.optString(Utils.CONFIG_WEATHER_PAPER_PACKAGE_NAME);
                if (!context.getPackageName().equals(fromPackageName)) {
                    stopSelf();
                }
                stopSelfWithCode(-6);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        WeatherData weatherData = new WeatherData(context);
        String weatherString = weatherData.getCurrentWeatherIconString();

        Utils.l("LAST WEATHER STRING :" + PreferenceUtils.getLastWeatherString(context) + ", GET STRING :" + weatherString);
        // An icon string equal to the saved one ends the run without decoding or setting anything.
        if (weatherString.equals(PreferenceUtils.getLastWeatherString(context))) {
            stopSelfWithCode(-3);
            return;
        }

        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(context.getResources(), PaperProvider.getPaperByWeatherString(weatherString, true));

        } catch (OutOfMemoryError e) {
            stopSelfWithCode(-5);
            return;
        }
        // Saved once decoding worked, so a failed decode is tried again next time.
        PreferenceUtils.saveLastWeatherString(context, weatherString);

        //No blur
        if (PreferenceUtils.getBlurRadius(context) <= 1) {

            Utils.setWallpaper(context,bitmap);
            stopSelfWithCode(1);
            return;
        }

        Blur mBlurEffect = new Blur(context, bitmap);
        Bitmap bmpBlurWallPaper = mBlurEffect.fastBlur(PreferenceUtils.getBlurRadius(context));
        // The field must be set before startService, because SetWallpaperIntentService reads it
        // when it handles the intent.
        CustomApplication.mBitmapWallPaper = bmpBlurWallPaper;
        Intent myIntent = new Intent(context,
                SetWallpaperIntentService.class);
        context.startService(myIntent);
    }

    /**
     * The result code is only logged before stopSelf.
     */
    private void stopSelfWithCode(int result) {
        Utils.l("STOP SELF :" + result);
        stopSelf();
    }
}
