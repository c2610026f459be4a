package com.dorlelor.adsdk;

import com.dorlelor.adsdk.util.LogUtils;
import com.facebook.ads.AdError;

/**
 * Records the first Facebook placement's result and lets the manager decide.
 */
class FirstFbManagerListener implements com.facebook.ads.NativeAdsManager.Listener {
    private final NativeAdsManager manager;

    FirstFbManagerListener(NativeAdsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdsLoaded() {
        finish(1);
    }

    @Override
    public void onAdError(AdError adError) {
        LogUtils.i(NativeAdsManager.logTag, NativeAdsManager.logTag + "  fb native 1 error " + adError);
        finish(-1);
    }

    private void finish(int state) {
        manager.fbFirstState = state;
        NativeAdsManager.onFbManagersFinished(manager);
    }
}
