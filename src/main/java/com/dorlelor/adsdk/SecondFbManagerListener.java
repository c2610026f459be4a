/*
 * Writes the second placement's result, 1 or -1, into the manager's fbSecondState field.
 */
package com.dorlelor.adsdk;

/**
 * The second Facebook placement's result.
 */
class SecondFbManagerListener extends FbManagerListener {

    SecondFbManagerListener(NativeAdsManager manager) {
        super(manager);
    }

    @Override
    void record(int state) {
        manager.fbSecondState = state;
    }
}
