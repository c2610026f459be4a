package com.dorlelor.adsdk;

import com.dorlelor.adsdk.util.LogUtils;
import com.facebook.ads.AdError;

/**
 * Records the second Facebook placement's result and lets the manager decide.
 */
class SecondFbManagerListener implements com.facebook.ads.NativeAdsManager.Listener {
    private final NativeAdsManager manager;

    SecondFbManagerListener(NativeAdsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdsLoaded() {
        finish(1);
    }

    @Override
    public void onAdError(AdError adError) {
        LogUtils.i(NativeAdsManager.logTag, NativeAdsManager.logTag + "  fb native 2 error " + adError);
        finish(-1);
    }

    private void finish(int state) {
        manager.fbSecondState = state;
        NativeAdsManager.onFbManagersFinished(manager);
    }
}
