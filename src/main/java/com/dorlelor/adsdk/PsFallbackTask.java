package com.dorlelor.adsdk;

/**
 * Asks the own ad server, posted by loadAd when the server's turn comes.
 */
class PsFallbackTask implements Runnable {
    private final NativeAdsManager manager;

    PsFallbackTask(NativeAdsManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // It only forwards the call, so that loadAd can post the request as a Runnable.
        NativeAdsManager.requestPsAds(manager);
    }
}
