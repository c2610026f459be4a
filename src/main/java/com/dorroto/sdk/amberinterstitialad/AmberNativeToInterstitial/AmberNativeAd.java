/*
 * Holds one shared native-ad record: the ad's text and image URLs, the platform objects for
 * Facebook and Pingstart, and the AmberNativeInterface backend. The display and register methods
 * hand off to that backend and pass this record along, so the backend can read the URLs and
 * objects stored here. getInstance creates the single instance on its first call, so every caller
 * reads and writes the same fields.
 */
package com.dorroto.sdk.amberinterstitialad.AmberNativeToInterstitial;

import android.view.View;
import android.widget.ImageView;

import com.dorroto.sdk.amberinterstitialad.Utils.AmberUtils;
import com.facebook.ads.NativeAd;
import com.dorlelor.adsdk.NativeAdsManager;
import com.dorlelor.adsdk.model.Ad;

import java.util.List;

public class AmberNativeAd {
	NativeAdsManager nativeAdsManager;
	Ad pingstartAd;
	NativeAd facebookNativeAd;
	/**
	 * Backend that answers the loaded-state and platform queries and does the rendering. Most
	 * methods below use it without a null check, so it must be set before they are called.
	 */
	AmberNativeInterface amberNativeAd;

	public NativeAdsManager getNativeAdsManager() {
		return nativeAdsManager;
	}

	public void setNativeAdsManager(NativeAdsManager nativeAdsManager) {
		this.nativeAdsManager = nativeAdsManager;
	}

	public Ad getPingstartAd() {
		return pingstartAd;
	}

	public void setPingstartAd(Ad pingstartAd) {
		this.pingstartAd = pingstartAd;
	}

	public NativeAd getFacebookNativeAd() {
		return facebookNativeAd;
	}

	public void setFacebookNativeAd(NativeAd facebookNativeAd) {
		this.facebookNativeAd = facebookNativeAd;
	}

	static AmberNativeAd instance;

	private AmberNativeAd() {

	}

	/**
	 * Creates the instance only when none exists yet; every later call returns that same object.
	 */
	public static AmberNativeAd getInstance() {
		if (instance != null) {
			AmberUtils.l("GET INSTANCE 1");
			return instance;
		}

		instance = new AmberNativeAd();
		AmberUtils.l("GET INSTANCE 2");

		return instance;
	}

	/**
	 * False while no backend is set; otherwise the backend's own loaded state.
	 */
	public boolean isAdLoad() {
		return getAmberNativeAd() == null ? false : getAmberNativeAd()
				.isAdLoaded();
	}

	public AmberNativeInterface getAmberNativeAd() {
		return amberNativeAd;
	}

	public void setAmberNativeAd(AmberNativeInterface amberNativeAd) {
		this.amberNativeAd = amberNativeAd;
	}

	String title;
	String description;
	String buttonText;
	String mainImageUrl;
	String iconUrl;
	String adChoiceUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getButtonText() {
		return buttonText;
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}

	public String getMainImageUrl() {
		return mainImageUrl;
	}

	public void setMainImageUrl(String mainImageUrl) {
		this.mainImageUrl = mainImageUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getAdChoiceUrl() {
		return adChoiceUrl;
	}

	public void setAdChoiceUrl(String adChoiceUrl) {
		this.adChoiceUrl = adChoiceUrl;
	}

	/**
	 * Passes this record so the backend can draw from the URL and platform objects stored here.
	 */
	public void displayMainImage(ImageView imageView) {
		getAmberNativeAd().displayMainImage(imageView, this);
	}

	public void displayIconImage(ImageView imageView) {
		getAmberNativeAd().displayIconImage(imageView, this);
	}

	public void displayAdChoiceImage(ImageView imageView) {
		getAmberNativeAd().displayAdChoiceImage(imageView, this);
	}

	public void registerActionView(View actionView) {
		getAmberNativeAd().registerActionView(actionView, this);
	}

	public void registerActionView(View actionView, List extraViews) {
		getAmberNativeAd().registerActionView(actionView, extraViews, this);
	}

	/**
	 * The only delegating method that tolerates a missing backend; the text fields and platform
	 * objects stay as they are.
	 */
	public void destroy() {
		if (getAmberNativeAd() != null)
			getAmberNativeAd().onDestroy();
	}

	public int getPlatform() {
		return getAmberNativeAd().getPlatform();
	}
}
