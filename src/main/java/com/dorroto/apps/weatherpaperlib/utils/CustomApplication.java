/*
 * Process-wide slot passing the blurred wallpaper bitmap between two services.
 */
package com.dorroto.apps.weatherpaperlib.utils;

import android.app.Application;
import android.graphics.Bitmap;

public class CustomApplication extends Application
{
	public static Bitmap mBitmapWallPaper = null;
}
