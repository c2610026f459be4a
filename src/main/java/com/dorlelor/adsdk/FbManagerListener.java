/*
 * Each subclass writes one placement's outcome into its own field on the shared manager. Success
 * and error both go through finish, which hands control back to
 * NativeAdsManager.onFbManagersFinished.
 */
package com.dorlelor.adsdk;

import com.dorlelor.adsdk.util.LogUtils;
import com.facebook.ads.AdError;

/**
 * Records one Facebook placement's result, 1 loaded or -1 failed, and lets the manager decide.
 */
abstract class FbManagerListener implements com.facebook.ads.NativeAdsManager.Listener {
    final NativeAdsManager manager;

    FbManagerListener(NativeAdsManager manager) {
        this.manager = manager;
    }

    abstract void record(int state);

    @Override
    public void onAdsLoaded() {
        finish(1);
    }

    @Override
    public void onAdError(AdError adError) {
        LogUtils.i(NativeAdsManager.logTag, NativeAdsManager.logTag + "  " + getClass().getSimpleName() + " error " + adError);
        finish(-1);
    }

    /**
     * record runs first, so the manager's state field already holds this result when
     * onFbManagersFinished is called.
     */
    private void finish(int state) {
        record(state);
        NativeAdsManager.onFbManagersFinished(manager);
    }
}
