package com.dorroto.apps.weatherpaperlib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapUitls {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // change float to int
        return (int) (dpValue * scale + 0.5f);
    }

    public static Bitmap clipBitmapWithRect(Bitmap bmp, Rect rect, int displayWidth, int displayHeight) {
        Bitmap.Config mode = bmp.getConfig();
        Bitmap outBitmap = null;
        try {
            outBitmap = Bitmap.createBitmap(displayWidth, displayHeight, mode);
        } catch (OutOfMemoryError e) {
            // On out-of-memory it retries at a third of each side, so a 1080x1920 request becomes
            // 360x640, and the draw below fills that smaller bitmap.
            outBitmap = Bitmap.createBitmap(displayWidth / 3, displayHeight / 3, mode);
        }
        Canvas canvas = new Canvas(outBitmap);
        Paint paint = new Paint(Color.parseColor("#00ffffff"));
        Rect dstRect = new Rect(0, 0, outBitmap.getWidth(), outBitmap.getHeight());
        // The source rect region is stretched to fill the whole destination.
        canvas.drawBitmap(bmp, rect, dstRect, paint);

        return outBitmap;
    }

}
