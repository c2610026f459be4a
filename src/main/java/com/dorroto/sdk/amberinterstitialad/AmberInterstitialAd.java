package com.dorroto.sdk.amberinterstitialad;

import android.content.Context;

/**
 * One interstitial on one ad platform; getAdPlatform returns 0 for Facebook and 1 for AdMob.
 */
public interface AmberInterstitialAd {
    int getAdPlatform();

    void initAd();

    void loadAd();

    void show();

    /**
     * Shows the interstitial held in ads, as handed to onAdLoaded.
     */
    void showAd(Ads ads);

    Context getContext();

    void destroy();
}
