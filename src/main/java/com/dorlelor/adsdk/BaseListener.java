package com.dorlelor.adsdk;

import com.dorlelor.adsdk.model.Ad;

/**
 * Ad events shared by the banner, interstitial and native listeners.
 */
public abstract interface BaseListener
{
  public abstract void onAdClicked();

  public abstract void onAdError();

  public abstract void onAdLoaded(Ad paramAd);

  public abstract void onAdOpened();
}
