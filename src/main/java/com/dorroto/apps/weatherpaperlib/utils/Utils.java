package com.dorroto.apps.weatherpaperlib.utils;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;

import com.dorroto.sdk.amberinterstitialad.Utils.AmberUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Utils {

    /**
     * Keys of the config file shared with the weather app. CONFIG_WEATHER_SUPPORT is written by the
     * weather app; the other two by this app.
     */
    public static final String CONFIG_WEATHER_SUPPORT = "weather_support";
    public static final String CONFIG_WEATHER_PAPER_STATUS = "weather_paper_status";
    public static final String CONFIG_WEATHER_PAPER_PACKAGE_NAME = "weather_paper_package_name";

    /**
     * The config file on external storage, read by both apps.
     */
    public static final String CONFIG_FILE_NAME = "weather_paper_config.json";

    public static void l(String msg) {
        Log.d(WidgetConstants.WEATHER_PAPER, msg);
    }

    public static boolean isWeatherInstalled(Context context) {
        return AmberUtils.checkIsAppInstalled(context, WidgetConstants.EZWEATHER_PKGNAME);
    }

    private static File getConfigFile() {
        // The top of external storage, so the weather app finds the same file.
        return new File(Environment.getExternalStorageDirectory(), CONFIG_FILE_NAME);
    }

    /**
     * Records the paper status and this app's package name, keeping every key another app wrote.
     * An unreadable file is replaced.
     */
    public static void saveConfigToSd(Context context, boolean paperStatus) {
        JSONObject config;
        try {
            // The file is read before it is opened for writing, since opening it empties it; this
            // keeps keys the weather app wrote.
            config = new JSONObject(getConfigFromSd(context));
        } catch (JSONException e) {
            config = new JSONObject();
        }
        try (OutputStream out = new FileOutputStream(getConfigFile())) {
            config.put(CONFIG_WEATHER_PAPER_STATUS, paperStatus);
            config.put(CONFIG_WEATHER_PAPER_PACKAGE_NAME, context.getPackageName());
            // Written as UTF-8, the charset getConfigFromSd reads.
            out.write(config.toString().getBytes("UTF-8"));
        } catch (JSONException | IOException e) {
            l("SAVE CONFIG FAILED :" + e);
        }
    }

    /**
     * The config file's text; "{}" when there is no file or it can't be read, so a reader finds
     * no keys and goes on.
     */
    public static String getConfigFromSd(Context context) {
        File file = getConfigFile();
        if (!file.exists()) {
            return "{}";
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // The whole file is read into one buffer. If the file shrinks during the read,
            // readFully throws and the result is "{}".
            byte[] buffer = new byte[(int) file.length()];
            in.readFully(buffer);
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            l("READ CONFIG FAILED :" + e);
            return "{}";
        }
    }

    /**
     * Starts SetPaperService, which sets the wallpaper for the current weather. Returns 1 when the
     * service was started, -1 when it was not found.
     */
    public static int setPaperByWeather(Context context) {
        ComponentName started = context.startService(new Intent(context, SetPaperService.class));
        return started != null ? 1 : -1;
    }

    public static void setWallpaper(Context context, Bitmap bitmap) {
        try {
            // Failures are only logged, and the caller is not told.
            WallpaperManager.getInstance(context).setBitmap(bitmap);
        } catch (IOException e) {
            l("SET WALLPAPER FAILED :" + e);
        }
    }

    public static Bitmap getBitmapFromRes(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static Bitmap drawable2Bitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned. Other drawables are drawn into a new bitmap
        // at their intrinsic size.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable without an intrinsic size reports -1, and createBitmap throws on it.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Crops the centre of the picture to a portrait page of 3:4 (width:height). Example: 160x100
     * gives 75x100 from x 42.
     */
    public static Bitmap imageCrop(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The sides are compared cross-multiplied, so no fraction is lost. Wider than 3:4 keeps
        // the full height and cuts the sides.
        if (w * 4 > h * 3) {
            int cropWidth = h * 3 / 4;
            return Bitmap.createBitmap(bitmap, (w - cropWidth) / 2, 0, cropWidth, h);
        }
        // Example: 60x100 gives 60x80 from y 10.
        int cropHeight = w * 4 / 3;
        return Bitmap.createBitmap(bitmap, 0, (h - cropHeight) / 2, w, cropHeight);
    }

    public static void downloadDorroTo(Context context) {
        // "TAP" is the source when the caller names none.
        downloadDorroTo(context, "TAP");
    }

    /**
     * Opens the weather app's store page; from tells where the user came from.
     */
    public static void downloadDorroTo(Context context, String from) {
        AmberUtils.downloadDorroTo(context, from);
    }
}
