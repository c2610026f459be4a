/*
 * Wraps a Facebook interstitial behind AmberInterstitialAd and reports it as platform 0. The
 * constructor stores the placement id and builds the ad through initAd. initAd's listener forwards
 * each Facebook callback to the given AdEventListener. loadAd prepares an Ads wrapper around the
 * current ad before it starts the request, and the load callback passes that wrapper on.
 */
package com.dorroto.sdk.amberinterstitialad;

import android.content.Context;

import com.dorroto.sdk.amberinterstitialad.Utils.AmberUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookInterstitialAD implements AmberInterstitialAd {
    AdEventListener amberInterstitialListener;
    Context context;
    InterstitialAd interstitialAd;
    Ads ads;
    String adId;

    FacebookInterstitialAD(Context mContext, AdEventListener listener, String adID) {
        this.amberInterstitialListener = listener;
        this.context = mContext;
        this.adId = adID;
        initAd();
    }

    @Override
    public int getAdPlatform() {
        return 0;
    }

    @Override
    public void initAd() {
        interstitialAd = new InterstitialAd(getContext(), adId);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                amberInterstitialListener.onAdDisplay();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                amberInterstitialListener.onAdClosed();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                amberInterstitialListener.onError();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                FacebookInterstitialAD.this.onAdLoaded();
            }

            @Override
            public void onAdClicked(Ad ad) {
                amberInterstitialListener.onAdClicked();
            }
        });
    }

    /**
     * Passes the wrapper made in loadAd; it is null if loadAd has not yet run on this object.
     */
    private void onAdLoaded() {
        amberInterstitialListener.onAdLoaded(ads);
    }


    @Override
    public void loadAd() {
        // Built before the request starts so that the load callback has it to pass on.
        ads = new Ads();
        ads.setFbInterstitialAd(interstitialAd);
        interstitialAd.loadAd();
    }

    @Override
    public void show() {
        interstitialAd.show();
    }

    @Override
    public void showAd(Ads ads) {
        // Shows only once the wrapped Facebook ad reports it is loaded; otherwise nothing happens.
        if (ads.getFbInterstitialAd().isAdLoaded()) {
            AmberUtils.l("SHOW AD : " + ads.getFbInterstitialAd().toString());
            ads.getFbInterstitialAd().show();
        }
    }

    @Override
    public void destroy() {
        interstitialAd.destroy();
    }

    @Override
    public Context getContext() {
        return context;
    }


}
