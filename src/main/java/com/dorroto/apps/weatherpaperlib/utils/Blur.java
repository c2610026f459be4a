package com.dorroto.apps.weatherpaperlib.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Box blur in plain Java over the source bitmap's pixels; the source is never changed.
 */
public class Blur {

    // The context is not needed by the Java blur; callers pass it with the bitmap.

    private final Bitmap source;

    public Blur(Context context, Bitmap source) {
        this.source = source;
    }

    /**
     * Returns a blurred copy of the source: each pixel becomes the mean of the (2 * radius + 1)
     * square around it, edges clamped. A radius below 1 gives an unblurred copy.
     */
    public Bitmap fastBlur(int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        // One int per pixel, in ARGB order, row after row.
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        if (radius >= 1) {
            int[] temp = new int[w * h];
            // Horizontal pass into temp, then vertical pass back into pixels.
            blurLine(pixels, temp, w, h, radius, 1, w);
            blurLine(temp, pixels, h, w, radius, w, 1);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Blurs lines lines of length len; step is the index distance between neighbours in a line,
     * lineStep between the starts of two lines.
     */
    private static void blurLine(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
        // Example: radius 2 averages 5 pixels per pass, so 25 over both passes.
        int div = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            // This seeds the window for pixel 0. Positions before the start are clamped to the
            // first pixel, so that pixel counts radius + 1 times.
            for (int i = -radius; i <= radius; i++) {
                int p = in[start + clamp(i, len) * step];
                // >>> keeps alpha unsigned. The other channels are masked to 0..255.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                // Integer division rounds down, so each channel stays within 0..255 and fits its
                // byte.
                out[start + i * step] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                // Slides the window one pixel: the pixel at i + radius + 1 enters and the one at i
                // - radius leaves, both clamped.
                int add = in[start + clamp(i + radius + 1, len) * step];
                int remove = in[start + clamp(i - radius, len) * step];
                a += (add >>> 24) - (remove >>> 24);
                r += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                b += (add & 0xff) - (remove & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
