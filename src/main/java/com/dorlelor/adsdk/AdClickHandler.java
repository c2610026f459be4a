package com.dorlelor.adsdk;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorlelor.adsdk.model.Ad;

/**
 * A tap on a view registered for an own ad: tells the listener and opens the ad's click address.
 */
class AdClickHandler implements View.OnClickListener {
    /**
     * The manager is kept rather than its listener, so a listener set after this handler still
     * gets the click.
     */
    private final NativeAdsManager manager;
    private final Ad ad;

    AdClickHandler(NativeAdsManager manager, Ad ad) {
        this.manager = manager;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        if (manager.adsListener != null) {
            manager.adsListener.onAdClicked();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getClickUrl()));
        // The manager's context need not be an activity, and starting an activity from another
        // context needs this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        manager.context.startActivity(intent);
    }
}
