/*
 * Callbacks a native ad raises on load, error, open, click and dismissal.
 */
package com.dorroto.sdk.amberinterstitialad.AmberNativeToInterstitial;

public interface AmberNativeEventListener {
	void onAdLoad();

	void onAdError();

	void onAdOpened();

	void onAdClick();

	void onAdDismiss();
}
