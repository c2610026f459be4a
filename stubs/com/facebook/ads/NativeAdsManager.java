/* Stand-in for the Facebook Audience Network SDK: loads up to a count of native ads for one placement. */
package com.facebook.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class NativeAdsManager {
    private final Context context;
    private final String placementId;
    private final int count;
    private final List<NativeAd> ads = new ArrayList<>();
    private int next;
    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int count) {
        this.context = context;
        this.placementId = placementId;
        this.count = count;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The stand-in serves one ad per placement, so a fill holds one unique ad. */
    public void loadAds() {
        final String[] served = StandInAds.find(placementId);
        StandInAds.answer(new Runnable() {
            @Override
            public void run() {
                ads.clear();
                next = 0;
                if (served != null && count > 0) {
                    ads.add(new NativeAd(context, placementId, served));
                }
                if (listener == null) {
                    return;
                }
                if (ads.isEmpty()) {
                    listener.onAdError(AdError.NO_FILL);
                } else {
                    listener.onAdsLoaded();
                }
            }
        });
    }

    public int getUniqueNativeAdCount() {
        return ads.size();
    }

    /** Cycles through the loaded ads; null when none loaded. */
    public NativeAd nextNativeAd() {
        if (ads.isEmpty()) {
            return null;
        }
        return ads.get(next++ % ads.size());
    }

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }
}
