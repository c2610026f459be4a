package com.dorroto.apps.weatherpaperlib.utils;

import android.app.IntentService;
import android.app.WallpaperManager;
import android.content.Intent;
import android.util.Log;

/**
 * An {@link IntentService} subclass that sets the prepared wallpaper bitmap
 * on a separate handler thread.
 */
public class SetWallpaperIntentService extends IntentService {
	public static final String ID_WALLPAPER = "SetWallpaperIntentService_ID_WALLPAPER";

	public SetWallpaperIntentService() {
		super("SetWallpaperIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
        Utils.l("SET WALL PAPER INTENT SERVICE, OH HANDLE INTENT");
		try {
			WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
			// Reads the bitmap prepared by SetPaperService; the field is cleared only on success.
			wallpaperManager.setBitmap(CustomApplication.mBitmapWallPaper);
			CustomApplication.mBitmapWallPaper = null;
		} catch (Exception e) {
			Log.d("setWallpaper", e.toString());
		} finally {
			// After a failed set the field still holds the bitmap, so it is recycled here; after
			// success it is already null.
			if (null != CustomApplication.mBitmapWallPaper && !CustomApplication.mBitmapWallPaper.isRecycled()) {
				CustomApplication.mBitmapWallPaper.recycle();
			}
			System.gc();
		}
	}
}
