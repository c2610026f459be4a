/*
 * Lets the user blur a chosen picture and apply the visible part of it as a static wallpaper.
 * onCreate decodes the picture from resources and sizes the image view to the screen height at the
 * picture's aspect ratio, inside a scroll view one screen wide. Each seek bar change stores the
 * progress and starts an AsyncTask that blurs beforeBitmap on a worker thread; Apply is disabled
 * while it runs, and the output is stored as resultBitmap. Apply saves the blur radius and clips
 * the on-screen part of the result. It then hands that part to SetWallpaperIntentService through a
 * static field, closes the earlier screens and shows an ad. The blur object is also the lock that
 * keeps onDestroy from recycling bitmaps during a blur.
 */
package com.dorroto.apps.weatherpaperlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.dorroto.apps.weatherpaperlib.utils.BitmapUitls;
import com.dorroto.apps.weatherpaperlib.utils.Blur;
import com.dorroto.apps.weatherpaperlib.utils.CustomApplication;
import com.dorroto.apps.weatherpaperlib.utils.PreferenceUtils;
import com.dorroto.apps.weatherpaperlib.utils.SetWallpaperIntentService;
import com.dorroto.apps.weatherpaperlib.utils.Utils;
import com.dorroto.sdk.amberinterstitialad.AmberNativeToInterstitial.AmberNativeAdManager;
import com.dorroto.sdk.amberinterstitialad.AmberNativeToInterstitial.AmberNativeEventListener;
import com.dorroto.sdk.amberinterstitialad.AmberNativeToInterstitial.AmberNativeInterface;

/**
 * SettingWallpaper activity for static wallpaper
 */

public class SettingWallpaper extends Activity {
    private ImageView img;
    // 横向滚动条
    private HorizontalScrollView background_layout = null;
    private SeekBar seekBar;
    private int picID, screenWidth,screenHeiht;
    private Button applyButton;
    Context context;
    /**
     * Built once from beforeBitmap in onCreate. It is also the monitor shared by the blur task and
     * onDestroy.
     */
    Blur blur;
    private final static String Tag = "SettingWallpaper";

    /**
     * resultBitmap stays null until a blur finishes; until then getResultBitmap falls back to
     * beforeBitmap.
     */
    private Bitmap beforeBitmap=null,resultBitmap=null;
    private AmberNativeAdManager amberNativeAdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_set_ui);
        context = this;

        // context must already be set, since initAd hands it to the ad manager.
        initAd();

        picID = getIntent().getIntExtra("picID", 0);
        try{
            beforeBitmap = Utils.getBitmapFromRes(context, picID);
        }catch(OutOfMemoryError e){
            e.printStackTrace();
            // On OutOfMemoryError the screen is closed and an error toast is shown.
            finish();
            Toast.makeText(context, "Error !", Toast.LENGTH_LONG).show();
        }
        blur = new Blur(context, beforeBitmap);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // Pixel size of the default display, used for the image height, the scroll view size and
        // the clip.
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeiht = dm.heightPixels;
        img = (ImageView) findViewById(R.id.background);

        try {
            // Loads the resource directly first and falls back to the bitmap decoded above if that
            // runs out of memory.
            img.setImageResource(picID);
        }catch (OutOfMemoryError e){
            e.printStackTrace();
            img.setImageBitmap(beforeBitmap);
        }


        ViewGroup.LayoutParams params1 = img.getLayoutParams();
        params1.height = screenHeiht;
        // The width keeps the picture's aspect ratio at screen height. A 1920 by 1080 picture on a
        // screen 1280 high gives 1920 / 1080 * 1280 = 2276 pixels. When the bitmap is null, the
        // layout's own width is kept.
        if(beforeBitmap!=null)
            params1.width = (int)Math.round(1.0*beforeBitmap.getWidth()/beforeBitmap.getHeight()*screenHeiht);

        img.setLayoutParams(params1);

        background_layout = (HorizontalScrollView) findViewById(R.id.background_layout);
        ViewGroup.LayoutParams params2 = background_layout.getLayoutParams();
        params2.height = screenHeiht;
        params2.width = screenWidth;
        // The scroll view is exactly one screen wide, so a wider image scrolls sideways, and its
        // scroll position decides which part getClipedBitmap keeps.
        background_layout.setLayoutParams(params2);

        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        applyButton = (Button) findViewById(R.id.apply_button);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d("dbg", "onStopTrackingTouch");

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.d("dbg", "onStartTrackingTouch");
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Stored before the task starts, because doInBackground reads the radius through
                // getCurrProgress rather than from its parameters.
                setCurrProgress(progress);

                AsycMakeBitmap asycMakeBitmap = new AsycMakeBitmap();
                // Every change starts a new task, so several blurs may be pending at once.
                asycMakeBitmap.execute();

                // Progress 0 is raised to 1. setProgress calls this listener again with 1, which
                // starts one more blur, and onPostExecute shows the unblurred picture at 1, so 1
                // is the lowest usable value.
                if(progress<1){
                    seekBar.setProgress(1);
                    return;
                }
            }
        });

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PreferenceUtils.saveBlurRadius(context, getCurrProgress());

                // Clips the blurred result, or the original if no blur has finished yet, to the
                // part now on screen.
                Bitmap bitmap = getClipedBitmap(getResultBitmap());

                Intent intent = new Intent(context, SetWallpaperIntentService.class);
                // The static field is set before startService so the service can find the bitmap.
                // onDestroy skips recycling whichever bitmap this field holds.
                CustomApplication.mBitmapWallPaper = bitmap;
                context.startService(intent);

                try {
                    // Any exception from saving the config is only printed, so the apply still
                    // completes. It passes false where the weather path passes true.
                    Utils.saveConfigToSd(context, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Closes the picker and the choice screen through their static instances.
                LibMainActivity.instance.finish();
                HowToUseActivity.instance.finish();
                amberNativeAdManager.show(SettingWallpaper.this, "Apply Success!", AmberNativeAdManager.AD_TYPE_APPLY_SUCCESS_DIALOG, AmberNativeAdManager.USE_AD);
                finish();
            }
        });
    }

    boolean canApplyClick = true;

    /**
     * Posts to the UI thread because it is called from doInBackground. It both toggles clicks and
     * swaps the button between the grey and the normal drawable.
     */
    private void setApplyClickable(final boolean clickable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                canApplyClick = clickable;
                applyButton.setClickable(clickable);
                if (clickable) {
                    applyButton.setBackgroundResource(R.drawable.done);
                } else {
                    applyButton.setBackgroundResource(R.drawable.done_gray);
                }
            }
        });
    }

    private class AsycMakeBitmap extends AsyncTask<String,Void,Bitmap>{
	    @Override
	    protected Bitmap doInBackground(String... params) {
	    	// Apply stays disabled until onPostExecute re-enables it along with the new result.
	    	setApplyClickable(false);
	    	Bitmap bitmap = null;
	    	try {
	    		// The blur holds its lock, so onDestroy cannot recycle the source mid-blur; a task
	    		// that runs after onDestroy has nothing left to blur.
	    		synchronized (blur) {
	    			// The radius is read now, so it can be newer than the progress that started
	    			// this task. A recycled source leaves bitmap null.
	    			if (!beforeBitmap.isRecycled()) bitmap = blur.fastBlur(getCurrProgress());
	    		}
	    	}catch (OutOfMemoryError o){
	    		o.printStackTrace();
	    		// On out of memory the task falls back to the unblurred source, so the result is
	    		// the same object as beforeBitmap.
	    		bitmap = beforeBitmap;
	    	}
	        return bitmap;
	    }
	    @Override
	    protected void onPostExecute(Bitmap result) {
	    	setApplyClickable(true);
	    	// A null result, from a recycled source, clears resultBitmap, so getResultBitmap
	    	// returns beforeBitmap.
	    	setResultBitmap(result);
	        super.onPostExecute(result);
	        Log.d(Tag,"width:"+beforeBitmap.getWidth());
	        Log.d(Tag,"height:"+beforeBitmap.getHeight());
	        // At progress 1 the original is shown even though resultBitmap holds a blurred copy.
	        // Otherwise the blurred bitmap is stretched to fill the view.
	        if (seekBar.getProgress() == 1) {
                img.setImageBitmap(beforeBitmap);
            } else {
                img.setImageBitmap(result);
                img.setScaleType(ImageView.ScaleType.FIT_XY);
            }
	    }
	    
	}

	/**
	 * Written on the main thread by the seek bar and read on the task's worker thread.
	 */
	private int progress;

    public void setCurrProgress(int progress) {
        this.progress = progress;
    }

    public int getCurrProgress() {
        return this.progress;
    }

    public void setResultBitmap(Bitmap bitmap) {
        resultBitmap = bitmap;
    }

    /**
     * Falls back to the unblurred source until a blur has produced a result.
     */
    public Bitmap getResultBitmap() {
    	if(resultBitmap==null){
    		return beforeBitmap;
    	}else {
    		return resultBitmap;
    	}
    }

    public Bitmap getClipedBitmap(Bitmap bitmap) {

        // If the bitmap is missing or already recycled, the resource is decoded again.
        if (null == bitmap || bitmap.isRecycled()) bitmap = ((BitmapDrawable) getResources().getDrawable(picID)).getBitmap();

        Bitmap cliped_bitmap;

        int img_width = img.getMeasuredWidth();

        int picture_width = beforeBitmap.getWidth();

        int picture_height = beforeBitmap.getHeight();

        // Scales the on-screen window into picture pixels. With screen width 720, image width 1440
        // and picture width 2160, tile_width = 720 / 1440 * 2160 = 1080.
        int tile_width = (int) ((double) screenWidth / img_width
                * picture_width);

        int tile_height = picture_height;

        int img_location[] = new int[2];

        img.getLocationOnScreen(img_location);

        // When the image is scrolled left, its screen x is negative. Continuing the example, x =
        // -360 gives tile_left = 360 / 1440 * 2160 = 540, so the rect spans 540 to 1620 across the
        // full height.
        int tile_left = (int) ((double) Math.abs(img_location[0]) / img_width * picture_width);

        int tile_top = 0;
        
        int tile_right = tile_left + tile_width;

        int tile_bottom = tile_top + tile_height;

        Rect rect = new Rect(tile_left, tile_top, tile_right, tile_bottom);

        Log.d(Tag,"rect="+rect);

        // Passes the screen size to BitmapUitls along with the rect.
        cliped_bitmap = BitmapUitls.clipBitmapWithRect(bitmap, rect, screenWidth, screenHeiht);

        if (null == cliped_bitmap) {
            /** 假如因为低内存情况导致获取为空 */
            cliped_bitmap = bitmap;
        }


        return cliped_bitmap;
    }

    @Override
    protected void onDestroy() {
    	Log.d(Tag, "onDestroy()");
        super.onDestroy();
        // Both bitmaps are recycled, after any running blur; when the blur fell back,
        // resultBitmap is the same object as beforeBitmap, and the isRecycled check prevents
        // recycling it twice. One still waiting for the wallpaper service is left to it.
        synchronized (blur) {
            if(beforeBitmap!=null&&!beforeBitmap.isRecycled()&&beforeBitmap!=CustomApplication.mBitmapWallPaper){
                beforeBitmap.recycle();
            }
            if(resultBitmap!=null&&!resultBitmap.isRecycled()&&resultBitmap!=CustomApplication.mBitmapWallPaper){
                resultBitmap.recycle();
            }
        }
    }


    void initAd(){

        // Every ad callback is empty, so ad events do not change this screen.
        amberNativeAdManager = new AmberNativeAdManager(context, AmberNativeInterface.NATIVE_AD_PLATFORM_FACEBOOK, new AmberNativeEventListener(){

            @Override
            public void onAdLoad() {
            }

            @Override
            public void onAdError() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdDismiss() {
            }

        }, "YOUR_AD_PLACEMENT_ID");
        // Loads early so the success dialog shown on Apply can use the ad.
        amberNativeAdManager.loadAd();
    }


}
