/*
 * Stand-in for the Google Mobile Ads SDK: a full-screen ad. The ad network is not rebuilt: a load
 * answers "no fill" on the main looper unless a run or test has handed serve() the ad unit id.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class InterstitialAd {
    private static final Set<String> SERVED = new HashSet<>();

    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public static synchronized void serve(String adUnitId) {
        SERVED.add(adUnitId);
    }

    public static synchronized void clearServed() {
        SERVED.clear();
    }

    private static synchronized boolean isServed(String adUnitId) {
        return SERVED.contains(adUnitId);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final boolean fill = isServed(adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = fill;
                if (listener == null) {
                    return;
                }
                if (fill) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** An interstitial is shown once. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        // Nothing here ever calls onAdClosed, which the SDK calls once a shown ad is dismissed.
        if (listener != null) {
            listener.onAdOpened();
        }
    }
}
