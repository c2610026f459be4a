package com.dorlelor.adsdk;

/**
 * Interstitial callbacks; adds onAdClosed to the shared ad events.
 */
public abstract interface InterstitialListener
  extends BaseListener
{
  public abstract void onAdClosed();
}
