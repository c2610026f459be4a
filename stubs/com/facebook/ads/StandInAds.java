/*
 * Stand-in only, not part of the Facebook SDK: the ad network is not rebuilt. A run or test hands
 * it the ad to serve for a placement id; a load of any other placement answers "no fill".
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class StandInAds {
    private static final Map<String, String[]> SERVED = new HashMap<>();

    private StandInAds() {
    }

    public static synchronized void serve(String placementId, String title, String body, String callToAction, String imageUrl) {
        SERVED.put(placementId, new String[]{title, body, callToAction, imageUrl});
    }

    public static synchronized void clear() {
        SERVED.clear();
    }

    /** The ad served for the placement as {title, body, call to action, image address}, or null. */
    static synchronized String[] find(String placementId) {
        return SERVED.get(placementId);
    }

    /** Answers a load on the main looper, as the SDK does. */
    static void answer(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
