/*
 * Writes the first placement's result, 1 or -1, into the manager's fbFirstState field.
 */
package com.dorlelor.adsdk;

/**
 * The first Facebook placement's result.
 */
class FirstFbManagerListener extends FbManagerListener {

    FirstFbManagerListener(NativeAdsManager manager) {
        super(manager);
    }

    @Override
    void record(int state) {
        manager.fbFirstState = state;
    }
}
