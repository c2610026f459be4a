/*
 * Tests SettingWallpaper on the storm picture. Moving the blur slider replaces the shown drawable
 * with a blurred bitmap of the same width. Apply then saves the radius and starts
 * SetWallpaperIntentService, whose handling sets a screen-sized system wallpaper, turns weather
 * paper off in the config, opens the ad screen and finishes the whole picker flow. A second test
 * destroys the screen before its queued blur task runs and then runs it. NATIVE graphics mode
 * gives bitmaps real pixels, which the size and colour checks need.
 */
package com.dorroto.apps.weatherpaperlib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.dorroto.apps.weatherpaperlib.utils.PreferenceUtils;
import com.dorroto.apps.weatherpaperlib.utils.SetWallpaperIntentService;
import com.dorroto.sdk.amberinterstitialad.AmberNativeToInterstitial.ShowActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingWallpaperTest {

    @Test
    public void blurredPictureIsAppliedAsTheWallpaper() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The picker and how-to screens are started first so the test can check that apply
        // finishes them too.
        LibMainActivity picker = Robolectric.buildActivity(LibMainActivity.class).setup().get();
        Intent intent = new Intent(app, SettingWallpaper.class).putExtra("picID", R.drawable.storm);
        HowToUseActivity howTo = Robolectric.buildActivity(HowToUseActivity.class, intent).setup().get();
        SettingWallpaper activity = Robolectric.buildActivity(SettingWallpaper.class, intent).setup().get();

        ImageView img = activity.findViewById(R.id.background);
        Drawable original = img.getDrawable();
        // 160 is the width of the picture as first shown, and the blurred bitmap must keep it.
        assertEquals(160, original.getIntrinsicWidth());

        ((SeekBar) activity.findViewById(R.id.seek_bar)).setProgress(10);
        // Waits at most 500 rounds of 10 ms until the blur result replaces the original drawable.
        for (int i = 0; i < 500 && img.getDrawable() == original; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap blurred = ((BitmapDrawable) img.getDrawable()).getBitmap();
        assertEquals(160, blurred.getWidth());
        assertTrue(activity.findViewById(R.id.apply_button).isClickable());

        activity.findViewById(R.id.apply_button).performClick();

        assertEquals(10, PreferenceUtils.getBlurRadius(app));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(SetWallpaperIntentService.class.getName(), service.getComponent().getClassName());
        // The wallpaper is read only after the service intent has been handled.
        WeatherPaperTest.handle(SetWallpaperIntentService.class, service);
        Bitmap paper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The visible part, stretched to the screen.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, paper.getWidth());
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, paper.getHeight());
        // The centre pixel is compared with a fixed value, so the blur and scaling are checked on
        // real pixels.
        assertEquals(0xFF403050, paper.getPixel(paper.getWidth() / 2, paper.getHeight() / 2));

        File config = new File(Environment.getExternalStorageDirectory(), "weather_paper_config.json");
        // Setting a plain wallpaper leaves weather_paper_status false in the config.
        assertFalse(new JSONObject(new String(Files.readAllBytes(config.toPath()))).getBoolean("weather_paper_status"));
        assertEquals(ShowActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing() && howTo.isFinishing() && picker.isFinishing());
    }

    @Test
    public void leavingBeforeAQueuedBlurRunsDoesNotBreakIt() {
        List<Runnable> queued = new ArrayList<>();
        // Queues AsyncTask work instead of running it, so the blur can be held until after the
        // activity is destroyed.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingWallpaper.class)
                .putExtra("picID", R.drawable.storm);
        ActivityController<SettingWallpaper> controller = Robolectric.buildActivity(SettingWallpaper.class, intent).setup();
        ((SeekBar) controller.get().findViewById(R.id.seek_bar)).setProgress(10);
        controller.pause().stop().destroy();

        // Exactly one task was queued by the single slider move.
        assertEquals(1, queued.size());
        queued.get(0).run();
        // No assert follows: the test passes if running the task and idling the looper throw
        // nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
