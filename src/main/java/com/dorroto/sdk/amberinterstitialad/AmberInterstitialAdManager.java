/*
 * Picks a Facebook or an AdMob interstitial, drives its loading and showing, and falls back to the
 * other network when loading fails. The constructor chooses the network from the platform code and
 * gives the ad object the inner AmberInterstitialListener. Network events therefore pass through
 * that listener before they reach the caller's AdEventListener. On load, the listener stores the
 * returned Ads, marks the manager loaded and may show the ad at once. On error, it swaps to the
 * other network and reloads, at most twice. Callers construct the manager, call loadAD, then call
 * showAd if automatic showing is off.
 */
package com.dorroto.sdk.amberinterstitialad;

import android.content.Context;

import com.dorroto.sdk.amberinterstitialad.Utils.AmberUtils;
import com.facebook.ads.InterstitialAd;

/**
 * Define a interstitialAD manager
 */

public class AmberInterstitialAdManager {
    AdEventListener adEventListener;
    AmberInterstitialListener amberInterstitialListener;
    AmberInterstitialAd amberInterstitialAd;
    Context context;
    int usePlatform;
    InterstitialAd fbAd;
    Ads ads;
    String facebookId;
    /**
     * Counts fallback reloads since the last successful load. onError caps it at 2 and onAdLoaded
     * resets it to 0.
     */
    int retryTimes;
    boolean showAdAfterLoaded = true;
    boolean isAdLoaded = false;


    /**
     * @param showAdImmediatelyAfterAdLoaded show ad immediately after ad loaded
     */
    public AmberInterstitialAdManager(Context context, int platform, AdEventListener adEventListener, String facebookId, boolean... showAdImmediatelyAfterAdLoaded) {
        isAdLoaded = false;
        this.adEventListener = adEventListener;
        this.facebookId = facebookId;
        // Only the first varargs value is read; with none given, the default true holds and the ad
        // is shown as soon as it loads.
        if (showAdImmediatelyAfterAdLoaded != null && showAdImmediatelyAfterAdLoaded.length > 0) {
            if (showAdImmediatelyAfterAdLoaded[0]) {
                showAdAfterLoaded = true;
            } else {
                showAdAfterLoaded = false;
            }
        }
        amberInterstitialListener = new AmberInterstitialListener();
        this.context = context;
        this.usePlatform = platform;
        // 0 selects Facebook and 1 selects AdMob; for any other code no ad object is created. Both
        // ad constructors already call initAd.
        if (platform == 0) {
            amberInterstitialAd = new FacebookInterstitialAD(context, amberInterstitialListener, facebookId);
        } else if (platform == 1) {
            amberInterstitialAd = new AdmobInterstitialAD(context, amberInterstitialListener);
        }

    }


    public boolean isAdLoaded() {
        return isAdLoaded;
    }


    /**
     * Destroy interstitialAd
     */
    public void destroy() {
        amberInterstitialAd.destroy();
    }

    /**
     * Load a interstitialAD
     */
    public void loadAD() {
        amberInterstitialAd.loadAd();
    }

    /**
     * Show a Ad ,Finish by right platform
     */
    public void showAd() {
        // ads is set only by a successful load, so before one this does nothing.
        if (ads != null) {
            amberInterstitialAd.showAd(ads);
        }
    }

    /**
     * init
     */
    public void initAd() {
        amberInterstitialAd.initAd();
    }

    /**
     * Reads the platform from the current ad object rather than usePlatform, so after a fallback
     * it reports the network actually in use.
     */
    public int getUsePlatform() {
        return amberInterstitialAd.getAdPlatform();
    }

    public AmberInterstitialAd getAmberInterstitialAd() {
        return amberInterstitialAd;
    }



    public InterstitialAd getFbAd() {
        return fbAd;
    }

    class AmberInterstitialListener implements AdEventListener {

        @Override
        public void onAdLoaded(Ads ads) {
            AmberUtils.l("ON AD LOADED");
            AmberInterstitialAdManager.this.ads = ads;
            if (amberInterstitialAd.getAdPlatform() == 0) {
                fbAd = AmberInterstitialAdManager.this.ads.getFbInterstitialAd();
            }
            isAdLoaded = true;
            retryTimes = 0;
            // The ad is shown before the caller's onAdLoaded runs.
            if (showAdAfterLoaded) {
                amberInterstitialAd.showAd(AmberInterstitialAdManager.this.ads);
            }
            adEventListener.onAdLoaded(AmberInterstitialAdManager.this.ads);
        }

        @Override
        public void onError() {
            AmberUtils.l("ON ERROR:" + amberInterstitialAd.getAdPlatform());
            adEventListener.onError();
            isAdLoaded = false;
            // Example starting on Facebook: the first failure retries on AdMob with retryTimes 1,
            // the second retries on Facebook with 2, and the third only reports the error.
            if (retryTimes < 2) {
                retryTimes++;
                AmberUtils.l("RETRY" + retryTimes);
                // Retry on the other platform
                if (amberInterstitialAd.getAdPlatform() == 0) {
                    amberInterstitialAd = new AdmobInterstitialAD(context, amberInterstitialListener);
                } else {
                    amberInterstitialAd = new FacebookInterstitialAD(context, amberInterstitialListener, facebookId);
                }
                loadAD();
            }
        }

        @Override
        public void onAdClicked() {
            AmberUtils.l("ON AD CLICKED");
            adEventListener.onAdClicked();
        }

        @Override
        public void onAdClosed() {
            AmberUtils.l("ON AD CLOSED");
            adEventListener.onAdClosed();
        }

        @Override
        public void onAdDisplay() {
            AmberUtils.l("ON AD DISPLAY");
            adEventListener.onAdDisplay();
        }
    }
}
