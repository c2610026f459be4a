/*
 * Blurs a 10×1 black row holding one white pixel at radius 2, and checks that the source is
 * untouched and that the white spreads evenly over pixels within 2 of it.
 */
package com.dorroto.apps.weatherpaperlib.utils;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurTest {

    @Test
    public void blurSpreadsAPixelOverItsRadiusAndLeavesTheSourceAlone() {
        Bitmap source = Bitmap.createBitmap(10, 1, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLACK);
        source.setPixel(5, 0, Color.WHITE);

        Bitmap blurred = new Blur(RuntimeEnvironment.getApplication(), source).fastBlur(2);

        assertEquals(Color.WHITE, source.getPixel(5, 0));
        // Matches an average over a 5-pixel window: 255 / 5 = 51 = 0x33. Pixel 3 lies 2 away and
        // gets the same value; pixel 2 lies 3 away and stays black.
        assertEquals(0xFF333333, blurred.getPixel(5, 0));
        assertEquals(0xFF333333, blurred.getPixel(3, 0));
        assertEquals(Color.BLACK, blurred.getPixel(2, 0));
    }
}
