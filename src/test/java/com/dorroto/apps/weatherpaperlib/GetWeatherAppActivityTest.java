/*
 * Checks the install prompt for the weather app: left alone it counts from 5 to 0, then opens the
 * app's store page with AUTO_DIALOG in the link and finishes, while a tap opens the store page at
 * once without AUTO_DIALOG and stops the count.
 */
package com.dorroto.apps.weatherpaperlib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorroto.apps.weatherpaperlib.utils.WidgetConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GetWeatherAppActivityTest {

    private GetWeatherAppActivity start() {
        ActivityController<GetWeatherAppActivity> controller =
                Robolectric.buildActivity(GetWeatherAppActivity.class).setup();
        // Pause and resume restart the count from 5, clear of the slow first start.
        return controller.pause().resume().get();
    }

    @Test
    public void countdownFromFiveOpensTheStorePageAtZero() throws Exception {
        GetWeatherAppActivity activity = start();
        TextView timeout = activity.findViewById(R.id.dialog_install_main_app_timeout);
        List<String> seen = new ArrayList<>();
        seen.add(timeout.getText().toString());
        // At most 700 rounds of 10 ms real sleep, about seven seconds; each change of the text is
        // recorded once, so a skipped number or a count going back shows in the list.
        for (int i = 0; i < 700 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            String now = timeout.getText().toString();
            if (!now.equals(seen.get(seen.size() - 1))) seen.add(now);
        }
        assertEquals("[5, 4, 3, 2, 1, 0]", seen.toString());
        assertTrue(activity.isFinishing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("id=" + WidgetConstants.EZWEATHER_PKGNAME));
        assertTrue(store.getDataString().contains("AUTO_DIALOG"));
    }

    @Test
    public void tapOpensTheStorePageAtOnceAndStopsTheCountdown() throws Exception {
        GetWeatherAppActivity activity = start();
        activity.findViewById(R.id.get_weather_main_layout).performClick();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertTrue(store.getDataString().contains("id=" + WidgetConstants.EZWEATHER_PKGNAME));
        // A tap's link lacks AUTO_DIALOG, which marks only the automatic open at zero.
        assertFalse(store.getDataString().contains("AUTO_DIALOG"));
        // Finding "5" and no further activity after a second and a half shows the tap cancelled
        // the pending count.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5", ((TextView) activity.findViewById(R.id.dialog_install_main_app_timeout)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
