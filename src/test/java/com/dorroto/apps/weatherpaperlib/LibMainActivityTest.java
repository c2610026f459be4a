/*
 * Exercises the picture picker: ten pictures arrive asynchronously as ViewPager pages, three
 * labels show the previous, current and next picture names with wrap-around at both ends, a row of
 * dots marks the current page and can be tapped, and apply opens HowToUseActivity with the shown
 * picture's drawable id. Page order, as the labels give it, runs CLEAR, CLOUDY, FOG, HAIL, HOT,
 * RAIN, SLEET, SNOW, STORM, SUNNY.
 */
package com.dorroto.apps.weatherpaperlib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibMainActivityTest {

    private LibMainActivity activity;
    private ViewPager pager;

    /** Starts the picker and waits (bounded) until all ten pictures are pages. */
    private void start() throws InterruptedException {
        activity = Robolectric.buildActivity(LibMainActivity.class).setup().get();
        pager = activity.findViewById(R.id.view_pager);
        assertEquals(10, pages(activity));
    }

    private static int pages(LibMainActivity picker) throws InterruptedException {
        ViewPager pages = picker.findViewById(R.id.view_pager);
        // Polls at most 500 times with 10 ms real sleeps, about five seconds, and stops as soon as
        // ten or more pages exist, so a count above ten is returned rather than hidden.
        for (int i = 0; i < 500 && pages.getAdapter().getCount() < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return pages.getAdapter().getCount();
    }

    private String labels() {
        // Joins the three label views as "previous current next", for example "FOG HAIL HOT" on
        // page 3.
        return ((TextView) activity.findViewById(R.id.rain)).getText() + " "
                + ((TextView) activity.findViewById(R.id.sunny)).getText() + " "
                + ((TextView) activity.findViewById(R.id.cloudy)).getText();
    }

    private boolean dotOn(int i) {
        return ((LinearLayout) activity.findViewById(R.id.ll)).getChildAt(i).isEnabled();
    }

    @Test
    public void picturesFillPagerAndApplyOpensHowToUseWithTheShownPicture() throws Exception {
        start();
        // On page 0 the previous label wraps round to the last picture, SUNNY.
        assertEquals("SUNNY CLEAR CLOUDY", labels());
        assertTrue(dotOn(0));

        // The first page shows the clear picture cropped to a portrait page.
        ImageView page = (ImageView) pager.getChildAt(0);
        for (int i = 0; i < 500 && !(page.getDrawable() instanceof BitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Bitmap shown = ((BitmapDrawable) page.getDrawable()).getBitmap();
        // 75 by 100 is the 3:4 portrait shape the page crops to.
        assertEquals(75, shown.getWidth());
        assertEquals(100, shown.getHeight());

        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("FOG HAIL HOT", labels());
        assertTrue(dotOn(3));
        assertFalse(dotOn(0));

        // Apply uses the current page, 3, which is HAIL, so HowToUseActivity gets R.drawable.hail.
        activity.findViewById(R.id.apply).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HowToUseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(R.drawable.hail, next.getIntExtra("picID", 0));
    }

    @Test
    public void labelsWrapAroundOnTheLastPages() throws Exception {
        start();
        pager.setCurrentItem(8);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SNOW STORM SUNNY", labels());
        pager.setCurrentItem(9);
        shadowOf(Looper.getMainLooper()).idle();
        // Page 9 is the last, so its next label wraps to page 0, CLEAR.
        assertEquals("STORM SUNNY CLEAR", labels());
    }

    @Test
    public void tappingADotShowsThatPageAndApplyTakesIt() throws Exception {
        start();
        ((LinearLayout) activity.findViewById(R.id.ll)).getChildAt(5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dotOn(5));
        assertFalse(dotOn(0));
        assertEquals(5, pager.getCurrentItem());
        // Dot 5 selects page 5, RAIN, between HOT and SLEET.
        assertEquals("HOT RAIN SLEET", labels());
        activity.findViewById(R.id.apply).performClick();
        assertEquals(R.drawable.rain, shadowOf(activity).getNextStartedActivity().getIntExtra("picID", 0));
    }

    @Test
    public void aRecreatedPickerGetsOnlyItsOwnPages() throws Exception {
        // As on rotation, the first screen's loader sends its pages only after the second screen
        // has started: holding the message pool's lock stops it at its first Message.obtain.
        LibMainActivity first;
        synchronized (Message.sPoolSync) {
            first = Robolectric.buildActivity(LibMainActivity.class).create().get();
            Thread.sleep(100);
            activity = Robolectric.buildActivity(LibMainActivity.class).setup().get();
        }
        // A screen that also took the first loader's pages would count more than ten here.
        assertEquals(10, pages(first));
        assertEquals(10, pages(activity));
    }
}
