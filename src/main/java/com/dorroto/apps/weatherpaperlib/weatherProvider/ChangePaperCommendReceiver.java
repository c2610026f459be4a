/*
 * Reacts to the timeticker broadcast by running Utils.setPaperByWeather, logging its result code,
 * then calling Utils.saveConfigToSd with true.
 */
package com.dorroto.apps.weatherpaperlib.weatherProvider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dorroto.apps.weatherpaperlib.utils.Utils;

public class ChangePaperCommendReceiver extends BroadcastReceiver {

    public static final String PAPER_TIMETICKER_ACTION = "com.dorroto.timeticker.weatherpaper";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(PAPER_TIMETICKER_ACTION)) {
            Utils.l("GET BROADCAST FORM WEATHER ! PACKAGE:" + context.getPackageName());
            int result = Utils.setPaperByWeather(context);
            Log.d("wzw", "RECEIVER RESULT CODE :" + result);
            // Runs whatever code setPaperByWeather returned; other broadcast actions skip both
            // calls.
            Utils.saveConfigToSd(context, true);
        }
    }
}
