/*
 * Covers the HowToUseActivity choices for a picture passed as "picID". Weather paper with the
 * weather app installed writes its keys into weather_paper_config.json on external storage while
 * keeping keys already there, starts SetPaperService, opens the ad screen with "Apply Success!"
 * and finishes both this screen and the picker. Without the app it only opens
 * GetWeatherAppActivity. Static wallpaper passes the picture on to SettingWallpaper.
 */
package com.dorroto.apps.weatherpaperlib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.dorroto.apps.weatherpaperlib.utils.SetPaperService;
import com.dorroto.sdk.amberinterstitialad.AmberNativeToInterstitial.AmberNativeAdManager;
import com.dorroto.sdk.amberinterstitialad.AmberNativeToInterstitial.ShowActivity;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.File;
import java.nio.file.Files;

import standin.weatherapp.WeatherApp;

@RunWith(RobolectricTestRunner.class)
public class HowToUseActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final File config = new File(Environment.getExternalStorageDirectory(), "weather_paper_config.json");
    private LibMainActivity picker;

    @Before
    public void openPicker() {
        // The picker is started first so the tests can check that applying finishes it as well.
        picker = Robolectric.buildActivity(LibMainActivity.class).setup().get();
    }

    private HowToUseActivity open() {
        Intent intent = new Intent(app, HowToUseActivity.class).putExtra("picID", R.drawable.rain);
        return Robolectric.buildActivity(HowToUseActivity.class, intent).setup().get();
    }

    @Test
    public void weatherPaperTurnsOnTheConfigAndStartsThePaperService() throws Exception {
        // WeatherApp.install() makes the weather app count as installed, which the weather paper
        // path requires.
        WeatherApp.install();
        // The weather app has already written its own key, which must survive.
        Files.write(config.toPath(), "{\"weather_support\":true}".getBytes());
        HowToUseActivity activity = open();

        activity.findViewById(R.id.weather_paper).performClick();

        // The file is read back as one JSON object, so the old weather_support key and the new
        // keys must all sit in it together.
        JSONObject saved = new JSONObject(new String(Files.readAllBytes(config.toPath())));
        assertTrue(saved.getBoolean("weather_support"));
        assertTrue(saved.getBoolean("weather_paper_status"));
        // The saved package name is this application's own.
        assertEquals(app.getPackageName(), saved.getString("weather_paper_package_name"));
        assertEquals(SetPaperService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        Intent ad = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("Apply Success!", ad.getStringExtra(AmberNativeAdManager.AD_BOX_TEXT_EXTRA));
        assertTrue(activity.isFinishing());
        // Both screens finishing shows one apply closes the whole picker flow.
        assertTrue(picker.isFinishing());
    }

    @Test
    public void weatherPaperWithoutTheWeatherAppOffersToGetIt() {
        HowToUseActivity activity = open();
        activity.findViewById(R.id.weather_paper).performClick();

        assertEquals(GetWeatherAppActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // No service and no config file: without the weather app nothing is turned on.
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(config.exists());
    }

    @Test
    public void staticWallpaperOpensTheSettingScreenWithThePicture() {
        HowToUseActivity activity = open();
        activity.findViewById(R.id.static_wallpaper).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingWallpaper.class.getName(), next.getComponent().getClassName());
        // The picture id is forwarded unchanged.
        assertEquals(R.drawable.rain, next.getIntExtra("picID", 0));
    }
}
