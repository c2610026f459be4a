package com.dorroto.sdk.amberinterstitialad;

/**
 * Events of an interstitial load and display.
 */
public interface AdEventListener {
    /**
     * ads holds the interstitial of whichever platform loaded it; it is what showAd takes.
     */
    void onAdLoaded(Ads ads);

    void onError();

    void onAdClicked();

    void onAdClosed();

    void onAdDisplay();
}
