package com.dorlelor.adsdk.util;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the order in which NativeAdsManager tries its ad sources, and sends tracking requests.
 */
public class AdOrderHelper {
    private static final String logTag = LogUtils.makeLogTag(AdOrderHelper.class);
    private static final String ORDER_URL = "http://api.adnetwork.example/v3/config/loadorder";
    private static final String KEY_FIRST = "loadorder_first";
    private static final String KEY_SECOND = "loadorder_second";

    private final Context context;

    public AdOrderHelper(Context context) {
        // The application context is used because the response listeners outlive the caller and
        // write preferences with it.
        this.context = context.getApplicationContext();
    }

    /**
     * Stores the server's order, e.g. {"loadorder_first":1,"loadorder_second":2} (1 Facebook,
     * 2 own server), for the next loadAd to read; a failed or unreadable answer keeps the stored
     * order.
     */
    public void loadData(int appId, int adSlotId) {
        // The order request carries only app and slot ids, none of the device parameters.
        String url = Uri.parse(ORDER_URL).buildUpon()
                .appendQueryParameter("app_id", String.valueOf(appId))
                .appendQueryParameter("slot_id", String.valueOf(adSlotId))
                .build().toString();
        send(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject order = new JSONObject(response);
                    // Both keys are read before either is stored, so an answer missing one of them
                    // changes neither.
                    int first = order.getInt(KEY_FIRST);
                    int second = order.getInt(KEY_SECOND);
                    // The preference keys are the same as the JSON keys.
                    SettingHelper.setPreferenceInt(context, KEY_FIRST, first);
                    SettingHelper.setPreferenceInt(context, KEY_SECOND, second);
                } catch (JSONException e) {
                    LogUtils.i(logTag, logTag + "  unreadable load order: " + e);
                }
            }
        });
    }

    /**
     * Sends a GET to the tracking address; the answer is not used.
     */
    public void trackAdAction(String url) {
        send(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.i(logTag, logTag + "  tracked");
            }
        });
    }

    private void send(final String url, Response.Listener<String> listener) {
        // Failures are only logged. The stored order stays, and a lost tracking event is not sent
        // again.
        GZipRequest request = new GZipRequest(Request.Method.GET, url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.i(logTag, logTag + "  request failed " + url + " " + error);
            }
        });
        // Every event must reach the server: Volley answers a cacheable request from an identical
        // one already in flight.
        request.setShouldCache(false);
        // All requests share one queue.
        VolleyUtil.getDataRequestQueue(context).add(request);
    }
}
