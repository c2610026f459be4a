/*
 * Contract each native-ad backend implements. initAd then loadAd fetch an ad, and getAd and
 * isAdLoaded expose it. The display and registerActionView methods render into views, each given
 * the AmberNativeAd record to read from. getPlatform reports the backend's platform constant.
 */
package com.dorroto.sdk.amberinterstitialad.AmberNativeToInterstitial;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public interface AmberNativeInterface {

	public static final int NATIVE_AD_PLATFORM_FACEBOOK = 0;
	public static final int NATIVE_AD_PLATFORM_PINGSTART = 1;
	/**
	 * AUTO is a choice for the manager's constructor, which resolves it to a Facebook or Pingstart
	 * backend.
	 */
	public static final int NATIVE_AD_PLATFORM_AUTO = 2;

	public Context getContext();

	public void initAd();

	public void loadAd();

	public AmberNativeAd getAd();

	public void onDestroy();
	
	public boolean isAdLoaded();

	public void displayMainImage(ImageView imageView, AmberNativeAd amberNative);

	public void displayIconImage(ImageView imageView, AmberNativeAd amberNative);

	public void displayAdChoiceImage(ImageView imageView,
			AmberNativeAd amberNative);

	public void registerActionView(View actionView, AmberNativeAd amberNativeAd);

	public void registerActionView(View actionView, List extraViews,
			AmberNativeAd amberNativeAd);

	public int getPlatform();
}
