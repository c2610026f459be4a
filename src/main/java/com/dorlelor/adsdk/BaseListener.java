/*
 * Ad event callbacks that the banner, interstitial and native listeners all inherit: click, error,
 * load with the loaded ad, and open.
 */
package com.dorlelor.adsdk;

import com.dorlelor.adsdk.model.Ad;

public interface BaseListener
{
  void onAdClicked();

  void onAdError();

  void onAdLoaded(Ad ad);

  void onAdOpened();
}
