package com.dorlelor.adsdk.util;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Holds the device's advertising id once Google Play services has given it.
 */
public class AdvertisingIdUtils {
    private static final String logTag = LogUtils.makeLogTag(AdvertisingIdUtils.class);
    /**
     * volatile because the lookup thread writes it while any thread may read it to build an
     * address.
     */
    private static volatile String sAdvertisingId = "";

    private AdvertisingIdUtils() {
    }

    /**
     * Empty until prepareAdvertisingId's background lookup has finished.
     */
    public static String getAdvertisingId() {
        return sAdvertisingId;
    }

    /**
     * Looks the id up on a new thread, since the client must not be called on the main thread.
     */
    public static void prepareAdvertisingId(Context context) {
        final Context appContext = context.getApplicationContext();
        // Each call starts a new lookup, and a later result overwrites an earlier one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String id = AdvertisingIdClient.getAdvertisingIdInfo(appContext).getId();
                    // A null id keeps the earlier value, so the field is never null.
                    if (id != null) {
                        sAdvertisingId = id;
                    }
                } catch (Exception e) {
                    // Google Play services can be missing or unavailable; the id then stays empty.
                    LogUtils.i(logTag, logTag + "  no advertising id: " + e);
                }
            }
        }).start();
    }
}
