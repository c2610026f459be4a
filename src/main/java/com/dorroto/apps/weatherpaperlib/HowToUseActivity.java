/*
 * Asks how a picture chosen in the picker should be used: as a weather-driven wallpaper or as a
 * static one. The weather option checks Utils.isWeatherInstalled. If that returns true, it saves
 * the config, applies the wallpaper, shows an ad dialog and closes both this screen and the
 * picker; otherwise it opens GetWeatherAppActivity. The static option forwards the picture id
 * received in the intent to SettingWallpaper and leaves this screen open for that screen to close.
 * The ad used on success is loaded in onCreate, so it has time to arrive before a tap.
 */
package com.dorroto.apps.weatherpaperlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.dorroto.apps.weatherpaperlib.utils.Utils;
import com.dorroto.sdk.amberinterstitialad.AmberNativeToInterstitial.AmberNativeAdManager;
import com.dorroto.sdk.amberinterstitialad.AmberNativeToInterstitial.AmberNativeEventListener;
import com.dorroto.sdk.amberinterstitialad.AmberNativeToInterstitial.AmberNativeInterface;

/**
 * recommend how to use when user choose a picture
 */

public class HowToUseActivity extends Activity {

    private LinearLayout weatherPaper, static_wallpaper;
    private int picID;
    Context context;
    /**
     * Read by SettingWallpaper, which finishes this screen after applying a static wallpaper.
     */
    public static HowToUseActivity instance;
    AmberNativeAdManager amberNativeAdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        instance = this;

        // Comes after context is assigned, because initAd passes context to the ad manager.
        initAd();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(R.layout.dialog_view);

        // Falls back to 0 when the extra is missing. The value is only passed on, never checked
        // here.
        picID = getIntent().getIntExtra("picID", 0);
        weatherPaper = (LinearLayout) findViewById(R.id.weather_paper);
        weatherPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.isWeatherInstalled(context)) {
                    // Passes true where the static wallpaper path in SettingWallpaper passes
                    // false.
                    Utils.saveConfigToSd(context, true);
                    int resultCode = Utils.setPaperByWeather(context);
                    // The result code is only logged; the success dialog is shown whatever its
                    // value.
                    Log.d("dbg", "HOW TO USE :" + resultCode);
                    amberNativeAdManager.show(HowToUseActivity.this, "Apply Success!", AmberNativeAdManager.AD_TYPE_APPLY_SUCCESS_DIALOG, AmberNativeAdManager.USE_AD);
                    finish();
                    // Also closes the picker through its static instance, so both screens leave
                    // the back stack together.
                    LibMainActivity.instance.finish();
                } else {
                    Intent i = new Intent(HowToUseActivity.this, GetWeatherAppActivity.class);
                    startActivity(i);
                    // This screen closes and the install screen takes its place.
                    finish();
                }

            }
        });
        static_wallpaper = (LinearLayout) findViewById(R.id.static_wallpaper);
        static_wallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HowToUseActivity.this, SettingWallpaper.class);
                intent.putExtra("picID", picID);
                startActivity(intent);
            }
        });

    }


    void initAd() {

        // Every ad callback is empty, so load errors, clicks and dismissals change nothing on this
        // screen.
        amberNativeAdManager = new AmberNativeAdManager(context, AmberNativeInterface.NATIVE_AD_PLATFORM_FACEBOOK, new AmberNativeEventListener() {

            @Override
            public void onAdLoad() {
            }

            @Override
            public void onAdError() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdDismiss() {
            }

        }, "YOUR_AD_PLACEMENT_ID");
        // Loading starts at once, so show() on a later tap can use the loaded ad.
        amberNativeAdManager.loadAd();

    }


}
