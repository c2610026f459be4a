package com.dorlelor.adsdk.network;

import android.content.Context;

/**
 * Adds tracking parameters to an event address of the ad server.
 */
public class TrackUrlBuilder {

    /**
     * Has only static use.
     */
    private TrackUrlBuilder() {
    }

    /**
     * @param platform   the ad source the event is about, numbered as in the load order
     *                   (1 Facebook, 2 own server)
     * @param statusCode the event's status, 200 for success
     */
    public static String getTrackUrl(String url, Context context, int platform, int statusCode, int appId, int adSlotId) {
        // The event address keeps its own query. Example: platform 1 and status 200 append
        // platform=1&status=200 after the device parameters.
        return PSUrlBuilder.withDeviceParams(url, context, appId, adSlotId)
                .appendQueryParameter("platform", String.valueOf(platform))
                .appendQueryParameter("status", String.valueOf(statusCode))
                .build().toString();
    }
}
