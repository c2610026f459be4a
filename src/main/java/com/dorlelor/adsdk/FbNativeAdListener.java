package com.dorlelor.adsdk;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * Set on each Facebook ad the manager hands out, so that its clicks reach the manager's listener.
 */
class FbNativeAdListener implements AdListener {
    private final NativeAdsManager manager;

    FbNativeAdListener(NativeAdsManager manager) {
        this.manager = manager;
    }

    /**
     * Load results arrive through FbManagerListener, so this listener passes on only clicks.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
        if (manager.adsListener != null) {
            manager.adsListener.onAdClicked();
        }
    }
}
