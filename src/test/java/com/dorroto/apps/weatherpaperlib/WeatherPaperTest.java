/*
 * Drives the wallpaper code directly. Weather rows go into the content provider that
 * WeatherApp.install() registers, and the paper service runs on the test thread. Results are read
 * back from Robolectric's wallpaper manager and its record of started services.
 */
package com.dorroto.apps.weatherpaperlib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.dorroto.apps.weatherpaperlib.utils.PreferenceUtils;
import com.dorroto.apps.weatherpaperlib.utils.SetPaperService;
import com.dorroto.apps.weatherpaperlib.utils.SetWallpaperIntentService;
import com.dorroto.apps.weatherpaperlib.weatherProvider.ChangePaperCommendReceiver;
import com.dorroto.apps.weatherpaperlib.weatherProvider.WeatherData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import standin.weatherapp.WeatherApp;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeatherPaperTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds and creates the service, then calls its protected onHandleIntent through reflection.
     * The work runs synchronously on this thread instead of on IntentService's worker thread, so
     * it is done when handle returns. An exception from the handler arrives wrapped in
     * InvocationTargetException.
     */
    static void handle(Class<? extends IntentService> type, Intent intent) throws Exception {
        IntentService service = Robolectric.buildService(type, intent).create().get();
        Method method = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        method.setAccessible(true);
        method.invoke(service, intent);
    }

    /**
     * Needs WeatherApp.install() first, so that a provider answers at WeatherData.URI_STRING.
     */
    private void weather(String city, long time, String icon) {
        ContentValues row = new ContentValues();
        row.put("city_id", city);
        row.put("info_type", "1");
        row.put("time_temp", time);
        row.put("weather_icon", icon);
        app.getContentResolver().insert(Uri.parse(WeatherData.URI_STRING), row);
    }

    /**
     * The bitmap last set as system wallpaper, or null while none has been set; the test without
     * the weather app relies on that null.
     */
    private Bitmap wallpaper() {
        return shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    private void runPaperService() throws Exception {
        handle(SetPaperService.class, new Intent(app, SetPaperService.class));
    }

    @Test
    public void tickBroadcastStartsThePaperService() {
        WeatherApp.install();
        app.sendBroadcast(new Intent(ChangePaperCommendReceiver.PAPER_TIMETICKER_ACTION));
        // Delivers the queued broadcast to its receiver on the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedService takes the intent off Robolectric's queue, so every later check
        // sees only newer starts.
        assertEquals(SetPaperService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void newWeatherSetsItsPictureAndTheSameWeatherChangesNothing() throws Exception {
        WeatherApp.install();
        weather("1", 100, "12");
        // City 2's row is the latest by time (300). Yet the update below, to city 1 at time 200,
        // is expected to change the picture, so the choice cannot simply be the newest row
        // overall.
        weather("2", 300, "30");

        // No radius saved: rain is set unblurred.
        runPaperService();
        assertEquals(0xFF305080, wallpaper().getPixel(80, 50));
        // No service start is recorded: without a radius, the picture is expected to be set within
        // this same call.
        assertNull(shadowOf(app).getNextStartedService());

        // City 1's latest row says snow; a radius is saved.
        weather("1", 200, "19");
        // With a radius saved, the setting is expected to move into SetWallpaperIntentService,
        // which handle() runs here by hand.
        PreferenceUtils.saveBlurRadius(app, 5);
        runPaperService();
        Intent set = shadowOf(app).getNextStartedService();
        assertEquals(SetWallpaperIntentService.class.getName(), set.getComponent().getClassName());
        handle(SetWallpaperIntentService.class, set);
        Bitmap paper = wallpaper();
        assertEquals(160, paper.getWidth());
        assertEquals(0xFFF0F4FA, paper.getPixel(80, 50));

        runPaperService();
        assertNull(shadowOf(app).getNextStartedService());
        // The same instance: the third run sees unchanged weather and sets nothing new.
        assertSame(paper, wallpaper());
    }

    @Test
    public void withoutTheWeatherAppNothingIsSet() throws Exception {
        runPaperService();
        assertNull(wallpaper());
        assertEquals("-1", PreferenceUtils.getLastWeatherString(app));
    }

    @Test
    public void paperStatusOffInTheConfigStopsTheService() throws Exception {
        WeatherApp.install();
        weather("1", 100, "12");
        File config = new File(Environment.getExternalStorageDirectory(), "weather_paper_config.json");
        // The config on external storage names this package and sets weather_paper_status to
        // false. A weather row exists, so only the config can explain the missing wallpaper.
        Files.write(config.toPath(), ("{\"weather_support\":true,\"weather_paper_status\":false,"
                + "\"weather_paper_package_name\":\"" + app.getPackageName() + "\"}").getBytes());

        runPaperService();
        assertNull(wallpaper());
    }
}
