package com.dorroto.apps.weatherpaperlib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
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
        for (int i = 0; i < 500 && pager.getAdapter().getCount() < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(10, pager.getAdapter().getCount());
    }

    private String labels() {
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
        assertEquals("SUNNY CLEAR CLOUDY", labels());
        assertTrue(dotOn(0));

        // The first page shows the clear picture cropped to a portrait page.
        ImageView page = (ImageView) pager.getChildAt(0);
        for (int i = 0; i < 500 && !(page.getDrawable() instanceof BitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Bitmap shown = ((BitmapDrawable) page.getDrawable()).getBitmap();
        assertEquals(75, shown.getWidth());
        assertEquals(100, shown.getHeight());

        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("FOG HAIL HOT", labels());
        assertTrue(dotOn(3));
        assertFalse(dotOn(0));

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
        assertEquals("STORM SUNNY CLEAR", labels());
    }

    @Test
    public void tappingADotMovesOnlyTheHighlight() throws Exception {
        start();
        ((LinearLayout) activity.findViewById(R.id.ll)).getChildAt(5).performClick();
        assertTrue(dotOn(5));
        assertFalse(dotOn(0));
        assertEquals(0, pager.getCurrentItem());
    }
}
