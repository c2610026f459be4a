/*
 * Resolves the launcher activity from the package manager's launch intent and builds it with
 * Robolectric through setup(). It then polls until the view pager holds at least two pictures or
 * 15 s pass. Next it draws the decor view into an ARGB_8888 bitmap, writes that as a PNG and
 * prints the texts of three label views. Native graphics mode is what makes that drawing produce
 * real pixels.
 */
package com.dorroto.apps.weatherpaperlib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.weatherapp.WeatherApp;

/**
 * Starts the app as its host does, from the manifest's launcher entry, with the weather-app
 * stand-in installed, and saves a screenshot. A run of the app, not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Installed before the activity is built, so the activity finds the weather app's package
        // and provider from its first start-up call on.
        WeatherApp.install();
        // Null when the manifest declares no launcher activity, and the next line would then fail.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        // A wall-clock deadline: the loop ends when the pictures show or after 15 s, and the
        // screenshot is taken either way.
        long end = System.currentTimeMillis() + 15000;
        while (!picturesShown(pager) && System.currentTimeMillis() < end) {
            // Moves the looper clock 250 ms per round so that delayed main-thread tasks run; the
            // short real sleep gives work on other threads time to post results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }

        View root = activity.getWindow().getDecorView().getRootView();
        // createBitmap throws if either size is 0, so this needs the decor view to have been laid
        // out with a nonzero size.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // Relative to the working directory; FileOutputStream fails if the target folder does not
        // exist.
        File png = new File("target/start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcher.getSimpleName() + "; screenshot saved to " + png);
        System.out.println("Labels: " + label(activity, R.id.rain) + " | " + label(activity, R.id.sunny)
                + " | " + label(activity, R.id.cloudy));
    }

    private static boolean picturesShown(ViewPager pager) {
        // Fewer than two children, an empty pager included, counts as not yet shown.
        if (pager.getChildCount() < 2) {
            return false;
        }
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Every child is cast to ImageView, so a child of any other type throws
            // ClassCastException.
            if (((ImageView) pager.getChildAt(i)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }

    private static String label(Activity activity, int id) {
        // Throws if the id is not in the layout (null) or its view is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
