package com.dorroto.apps.weatherpaperlib.utils;

import android.app.IntentService;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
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
		// Reads the bitmap prepared by SetPaperService once; a newer one stored meanwhile is left
		// for its own request.
		Bitmap bitmap = CustomApplication.mBitmapWallPaper;
		try {
			WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
			// The field is cleared only on success.
			wallpaperManager.setBitmap(bitmap);
			if (CustomApplication.mBitmapWallPaper == bitmap) CustomApplication.mBitmapWallPaper = null;
			bitmap = null;
		} catch (Exception e) {
			Log.d("setWallpaper", e.toString());
		} finally {
			// After a failed set the bitmap read above is recycled here; after success it is null.
			if (null != bitmap && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			System.gc();
		}
	}
}
