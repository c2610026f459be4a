package com.dorlelor.adsdk.network;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.dorlelor.adsdk.util.AdvertisingIdUtils;

import java.util.Locale;

/**
 * Builds the address that asks the ad server for native ads for one app and ad slot.
 */
public class PSUrlBuilder {
    private static final String ADS_URL = "http://api.adnetwork.example/v3/ads/native";

    private final Context context;
    private final int appId;
    private final int adSlotId;

    public PSUrlBuilder(Context context, int appId, int adSlotId) {
        this.context = context;
        this.appId = appId;
        this.adSlotId = adSlotId;
    }

    public String buildUrlString() {
        // Example: app 5 and slot 7 give
        // ?app_id=5&slot_id=7&aid=..&pkg=..&os_version=..&model=..&language=en.
        return withDeviceParams(ADS_URL, context, appId, adSlotId)
                .appendQueryParameter("os_version", Build.VERSION.RELEASE)
                .appendQueryParameter("model", Build.MODEL)
                .appendQueryParameter("language", Locale.getDefault().getLanguage())
                .build().toString();
    }

    /**
     * The address with the parameters every ad server request carries: app id, slot id,
     * advertising id and package name.
     */
    static Uri.Builder withDeviceParams(String url, Context context, int appId, int adSlotId) {
        // Package-private, so that TrackUrlBuilder adds exactly the same parameters.
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("app_id", String.valueOf(appId))
                .appendQueryParameter("slot_id", String.valueOf(adSlotId))
                .appendQueryParameter("aid", AdvertisingIdUtils.getAdvertisingId())
                .appendQueryParameter("pkg", context.getPackageName());
    }
}
