/*
 * Picks a native-ad backend, Facebook or Pingstart, from usePlatform in the constructor, loads ads
 * through it and launches ShowActivity to display one. Backends report to an internal
 * AmberListener rather than straight to the caller's listener. That wrapper retries on failure by
 * replacing amberNative with the other platform, and after an open it swaps in a fresh backend and
 * preloads. The caller's listener receives only what the wrapper forwards. Call loadAd after
 * construction; show does not check whether an ad is loaded.
 */
package com.dorroto.sdk.amberinterstitialad.AmberNativeToInterstitial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorroto.sdk.amberinterstitialad.Utils.AmberUtils;

public class AmberNativeAdManager {

	public static final String AD_BUNDLE_EXTRA = "ad_bundle_extra";
	public static final String AD_MANAGER_EXTRA = "ad_manager_extra";
	public static final String AD_TYPE_EXTRA = "ad_type_extra";
	public static final String AD_USE_EXTRA = "ad_use_extra";
	public static final String AD_BOX_TEXT_EXTRA = "ad_but_text_extra";
	public static final int AD_CLOSE_RESULT_CODE = 1000;
	public static final int AD_NO_CLOSE_RESULT_CODE = 1001;
	public static final int AD_REQUEST_CODE = 3301;
	/**
	 * Values for show's type argument. NO_AD_TYPE and NO_USE_ID below are sentinels that make show
	 * leave out the matching extra.
	 */
	public static final int AD_TYPE_DEFAULT_AD = 1;
	public static final int AD_TYPE_CLOSE_APP = 2;
	public static final int AD_TYPE_STAR_PAGE = 3;
	public static final int AD_TYPE_APPLY_SUCCESS = 4;
	public static final int AD_TYPE_APPLY_SUCCESS_DIALOG = 5;
	public static final int USE_AD = 1;
	public static final int NOT_USE_AD = 2;
	public static final int NO_USE_ID = -1;
	public static final int NO_AD_TYPE = -1;

	Context context;
	int usePlatform;
	AmberNativeInterface amberNative;
	AmberListener amberListener;
	AmberNativeEventListener listener;
	String facebookCpmId;
	String FACEBOOK_PACKAGE_NAME = "com.facebook.katana";

	/**
	 * Counts platform swaps since the last reported failure. With MAX_RETRY_TIME 3, a Facebook
	 * start fails, then goes to Pingstart (1), Facebook (2) and Pingstart (3). The fourth error
	 * reports onAdError and resets the count, so four loads are tried in all.
	 */
	int retryTime = 0;

	int MAX_RETRY_TIME = 3;
	/**
	 * Cleared by the first open; it gates forwarding of load, error, open and click, but not
	 * dismiss.
	 */
	boolean notifyListener = true;

	public boolean isAdLoad() {
		return amberNative.isAdLoaded();
	}

	private AmberNativeAd getAd() {
		return amberNative.getAd();
	}

	public AmberNativeAdManager(Context context, int usePlatform,
			AmberNativeEventListener listener, String facebookCpmId) {
		this.context = context;
		this.usePlatform = usePlatform;
		this.facebookCpmId = facebookCpmId;
		this.listener = listener;
		this.notifyListener = true;
		amberListener = new AmberListener();

		// Any usePlatform other than the three constants leaves amberNative null, and later calls
		// such as loadAd or isAdLoad then throw NullPointerException.
		if (usePlatform == AmberNativeInterface.NATIVE_AD_PLATFORM_FACEBOOK) {
			amberNative = new FacebookNativeAd(context, amberListener,
					facebookCpmId);

		} else if (usePlatform == AmberNativeInterface.NATIVE_AD_PLATFORM_PINGSTART) {
			amberNative = new PingstartNativeAd(context, amberListener);
		} else if (usePlatform == AmberNativeInterface.NATIVE_AD_PLATFORM_AUTO) {
			// AUTO picks Facebook only when the Facebook app package is installed on the device;
			// otherwise it picks Pingstart.
			if (AmberUtils.checkIsAppInstalled(context, FACEBOOK_PACKAGE_NAME))
				amberNative = new FacebookNativeAd(context, amberListener,
						facebookCpmId);
			else
				amberNative = new PingstartNativeAd(context, amberListener);
		}

	}

	public void loadAd() {

		AmberUtils.l("MANAGER START LOAD AD FROM :"
				+ amberNative.getPlatform());

		// initAd runs before every load, including retries and preloads on a newly built backend.
		amberNative.initAd();
		amberNative.loadAd();

	}

	/**
	 * Started with AD_REQUEST_CODE, so the result comes back to the calling activity's
	 * onActivityResult. A null buttonText or a sentinel type or useId adds no extra.
	 */
	public void show(Activity activity, String buttonText, int type, int useId) {
		Intent i = new Intent(activity, ShowActivity.class);
		if (NO_AD_TYPE != type)
			i.putExtra(AD_TYPE_EXTRA, type);
		if (NO_USE_ID != useId)
			i.putExtra(AD_USE_EXTRA, useId);
		if (buttonText != null)
			i.putExtra(AD_BOX_TEXT_EXTRA, buttonText);
		activity.startActivityForResult(i, AD_REQUEST_CODE);
	}

	/**
	 * As an inner class it reads and replaces the manager's amberNative, retryTime and
	 * notifyListener directly. Every backend the manager creates reports to this one instance.
	 */
	class AmberListener implements AmberNativeEventListener {

		@Override
		public void onAdLoad() {

			AmberUtils.l("onAdLoad:" + amberNative.getPlatform());
			if (notifyListener)
				listener.onAdLoad();

		}

		@Override
		public void onAdError() {

			AmberUtils.l("onAdError:" + amberNative.getPlatform());
			// Each retry swaps to the other platform, so errors alternate Facebook and Pingstart;
			// the failed backend is released first. The counter resets only after a reported
			// failure, never on success.
			if (retryTime < MAX_RETRY_TIME) {

				amberNative.onDestroy();
				if (amberNative.getPlatform() == AmberNativeInterface.NATIVE_AD_PLATFORM_FACEBOOK) {
					amberNative = new PingstartNativeAd(context, amberListener);
				} else if (amberNative.getPlatform() == AmberNativeInterface.NATIVE_AD_PLATFORM_PINGSTART) {
					amberNative = new FacebookNativeAd(context, amberListener,
							facebookCpmId);
				}
				retryTime++;
				loadAd();
			} else {
				if (notifyListener) {

					listener.onAdError();
				}
				retryTime = 0;
			}

		}

		@Override
		public void onAdOpened() {

			// After the first open, notifyListener stays false for the life of this manager, so
			// later load, error, open and click events are not forwarded; a fresh ad is preloaded
			// at once, in a new backend of the same platform, so the ad on screen stays intact.
			AmberUtils.l("onAdOpened" + amberNative.getPlatform());
			if (notifyListener)
				listener.onAdOpened();
			notifyListener = false;
			if (amberNative.getPlatform() == AmberNativeInterface.NATIVE_AD_PLATFORM_FACEBOOK)
				amberNative = new FacebookNativeAd(context, amberListener, facebookCpmId);
			else
				amberNative = new PingstartNativeAd(context, amberListener);
			loadAd();
		}

		@Override
		public void onAdClick() {


			if (notifyListener) {

				listener.onAdClick();

			}

		}

		@Override
		public void onAdDismiss() {
			// Always forwarded, whatever notifyListener is, so listener must not be null.
			listener.onAdDismiss();

		}

	}

}
