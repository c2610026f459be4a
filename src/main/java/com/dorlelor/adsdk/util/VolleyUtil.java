package com.dorlelor.adsdk.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley queue that every ad SDK request goes through.
 */
public class VolleyUtil {
    private static RequestQueue sQueue;

    private VolleyUtil() {
    }

    /**
     * Creates the queue on first use, on the application context.
     */
    public static synchronized RequestQueue getDataRequestQueue(Context context) {
        // synchronized, so two threads asking at once still get a single queue.
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sQueue;
    }

    /**
     * Stops the queue and drops it; the next getDataRequestQueue starts a new one.
     */
    public static synchronized void destroy() {
        if (sQueue != null) {
            // Stops the queue's threads before the reference is dropped.
            sQueue.stop();
            sQueue = null;
        }
    }
}
