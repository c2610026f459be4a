/*
 * Wraps an AdMob interstitial behind the AmberInterstitialAd interface and reports it as platform
 * 1. The constructor builds the AdMob ad at once through initAd. It takes the ad unit id from a
 * string resource and attaches a listener that turns AdMob callbacks into AdEventListener calls.
 * loadAd then sends a plain request. On success the loaded ad is wrapped in an Ads object and
 * handed to the listener, which can later pass it back to showAd.
 */
package com.dorroto.sdk.amberinterstitialad;

import android.content.Context;

import com.dorroto.sdk.amberinterstitialad.Utils.AmberUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobInterstitialAD implements AmberInterstitialAd {
    AdEventListener amberInterstitialListener;
    Context context;
    InterstitialAd interstitialAd;

    AdmobInterstitialAD(Context mContext, AdEventListener listener) {
        this.amberInterstitialListener = listener;
        context = mContext;
        initAd();
    }

    @Override
    public int getAdPlatform() {
        return 1;
    }

    @Override
    public void initAd() {


        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getContext().getResources().getString(R.string.amber_ad_sdk_google_intertitial_ad_id));
        // AdMob's onAdOpened is reported as a click, and this class sends no display event.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                amberInterstitialListener.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                amberInterstitialListener.onError();

            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                AmberUtils.l("ON AD LEFT APPLOCATION");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // A new Ads wrapper is made for each load, so the listener gets the AdMob ad
                // object currently held in interstitialAd.
                Ads ads = new Ads();
                ads.setAdmobIinterstitialAd(interstitialAd);
                amberInterstitialListener.onAdLoaded(ads);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                amberInterstitialListener.onAdClicked();
            }
        });
    }


    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void loadAd() {
        requestNewInterstitial();
    }

    @Override
    public void show() {
        interstitialAd.show();
    }

    @Override
    public void showAd(Ads ads) {
        // Shows only when the wrapped ad has finished loading; otherwise the call does nothing.
        // show(), by contrast, calls AdMob directly without this check.
        if (ads.getAdmobIinterstitialAd().isLoaded()) {
            ads.getAdmobIinterstitialAd().show();
        }
    }

    @Override
    public Context getContext() {
        return context;
    }


    @Override
    public void destroy() {
    }


}
