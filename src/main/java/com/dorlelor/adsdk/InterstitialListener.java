/*
 * Interstitial callbacks: the four base events plus a notice when the ad closes.
 */
package com.dorlelor.adsdk;

public interface InterstitialListener
  extends BaseListener
{
  void onAdClosed();
}
