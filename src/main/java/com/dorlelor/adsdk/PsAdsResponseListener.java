package com.dorlelor.adsdk;

import com.android.volley.Response;
import com.dorlelor.adsdk.model.Ad;
import com.dorlelor.adsdk.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the ad server's answer, {"ads":[{...}, ...]} with one object per ad as Ad reads it, into
 * the manager's ads. An answer without ads, or one that is not such JSON, is a failure.
 */
class PsAdsResponseListener implements Response.Listener<String> {
    private final NativeAdsManager manager;

    PsAdsResponseListener(NativeAdsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(String response) {
        List<Ad> ads = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(response).getJSONArray("ads");
            for (int i = 0; i < array.length(); i++) {
                ads.add(new Ad(manager.context, array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            LogUtils.i(NativeAdsManager.logTag, NativeAdsManager.logTag + "  unreadable ps ads: " + e);
            // One bad entry drops the whole answer, including the ads read before it.
            ads.clear();
        }
        // This covers both an empty "ads" array and an answer that could not be read.
        if (ads.isEmpty()) {
            PsAdsErrorListener.onFailure(manager);
            return;
        }
        // The ads are added to those the manager already holds rather than replacing them.
        manager.nativeAds.addAll(ads);
        // The manager is marked loaded before the listener is told.
        NativeAdsManager.markLoaded(manager, true);
        if (manager.adsListener != null) {
            manager.adsListener.onAdLoaded(manager.nativeAds);
        }
    }
}
