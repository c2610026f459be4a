package com.dorlelor.adsdk;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorlelor.adsdk.util.LogUtils;

/**
 * A failed ad server request: like two failed Facebook placements, it tries the next source
 * once, and after the second attempt reports the error.
 */
class PsAdsErrorListener implements Response.ErrorListener {
    private final NativeAdsManager manager;

    PsAdsErrorListener(NativeAdsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtils.i(NativeAdsManager.logTag, NativeAdsManager.logTag + "  ps ads error " + error);
        onFailure(manager);
    }

    /**
     * PsAdsResponseListener also uses this, so an empty answer counts the same as a failed
     * request.
     */
    static void onFailure(NativeAdsManager manager) {
        // Until loadCount is 2, loadAd tries the next source. At 2 the error goes to the listener,
        // if there is one.
        if (manager.loadCount != 2) {
            manager.loadAd();
        } else if (manager.adsListener != null) {
            manager.adsListener.onAdError();
        }
    }
}
