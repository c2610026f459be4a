/*
 * Adapts a NativeAdsManager to AmberNativeInterface as a second native ad source. initAd releases
 * any previous manager and builds a new one from app and slot ids and two placement strings, all
 * read from resources. loadAd installs the listener and then either loads or reloads; once a load
 * has succeeded, the next call uses reLoadAd. On success the first ad of the returned list and the
 * manager itself are stored in the shared AmberNativeAd together with the ad's texts. The display
 * and register methods read the ad back from the AmberNativeAd they are passed.
 */
package com.dorroto.sdk.amberinterstitialad.AmberNativeToInterstitial;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dorroto.sdk.amberinterstitialad.R;
import com.dorlelor.adsdk.NativeAdsManager;
import com.dorlelor.adsdk.model.Ad;

import java.util.ArrayList;
import java.util.List;

public class PingstartNativeAd implements AmberNativeInterface {
    NativeAdsManager mNativeAdsManager;
    Context context;
    AmberNativeEventListener listener;
    Ad ad;
    ImageView adChoiceImage;
    ImageView iconImage;
    ImageView mainAdImage;
    boolean isAdLoaded = false;
    String mainImageUrlString;
    String descriptionString;
    String adChoiceImageUrlString;
    String iconImageUrlString;
    String titleString;
    AmberNativeAd amberNativeAd;


    PingstartNativeAd(Context context, AmberNativeEventListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getPlatform() {
        return NATIVE_AD_PLATFORM_PINGSTART;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void initAd() {
        // Destroys any earlier manager before a new one is created, as the Facebook source does.
        onDestroy();
        isAdLoaded = false;
        amberNativeAd = AmberNativeAd.getInstance();
        // The app and slot ids are integer resources, so each host app supplies its own values
        // without code changes.
        int pingstart_app_id = context.getResources().getInteger(R.integer.amber_ad_sdk_pingstart_app_id);
        int pingstart_slot_id = context.getResources().getInteger(R.integer.amber_ad_sdk_pingstart_slot_id);
        final String facebook_ecpm_id = context.getResources().getString(R.string.amber_ad_sdk_facebook_native_ecpm_id);
        final String facebook_fill_id = context.getResources().getString(R.string.amber_ad_sdk_facebook_native_fill_id);
        mNativeAdsManager = new NativeAdsManager(context, pingstart_app_id,
                pingstart_slot_id, 1, facebook_ecpm_id, facebook_fill_id);
    }

    @Override
    public void loadAd() {
        // The listener is set before the request starts, so a callback cannot arrive while no
        // listener is in place.
        mNativeAdsManager.setListener(new NativeAdsManager.AdsListener() {
            @Override
            public void onAdError() {
                listener.onAdError();
                isAdLoaded = false;
            }

            @Override
            public void onAdLoaded(ArrayList<Ad> list) {
                isAdLoaded = true;
                // Expects at least one ad in the returned list; only the first is kept.
                ad = list.get(0);
                amberNativeAd.setPingstartAd(ad);
                amberNativeAd.setNativeAdsManager(mNativeAdsManager);
                amberNativeAd.setAmberNativeAd(PingstartNativeAd.this);
                amberNativeAd.setTitle(ad.getTitle());
                amberNativeAd.setDescription(ad.getDescription());
                amberNativeAd.setButtonText(ad.getAdCallToAction());
                listener.onAdLoad();
            }

            @Override
            public void onAdClicked() {
                listener.onAdClick();
            }

            @Override
            public void onAdOpened() {
                listener.onAdOpened();
            }
        });
        // After a successful load the flag is cleared and reLoadAd is used instead of loadAd. The
        // flag becomes true again only when onAdLoaded fires for the new ad.
        if (isAdLoaded) {
            isAdLoaded = false;
            mNativeAdsManager.reLoadAd();
        } else {
            mNativeAdsManager.loadAd();
        }
    }

    @Override
    public void displayMainImage(ImageView imageView, AmberNativeAd amberNativeAds) {
        // Displaying the cover counts as the ad opening, as in the Facebook source; the manager's
        // own onAdOpened callback also reaches the listener.
        listener.onAdOpened();
        amberNativeAds.getPingstartAd().displayCoverImage(imageView);
    }

    @Override
    public void displayIconImage(ImageView imageView, AmberNativeAd amberNativeAds) {
        amberNativeAds.getPingstartAd().displayIcon(imageView);
    }

    @Override
    public void displayAdChoiceImage(ImageView imageView, AmberNativeAd amberNativeAds) {
        amberNativeAds.getPingstartAd().displayChoicesIcon(imageView);
    }

    @Override
    public void registerActionView(View view, AmberNativeAd amberNativeAds) {
        try {
            // Errors during registration are only printed and are not reported to the caller.
            amberNativeAds.getNativeAdsManager().registerNativeView(amberNativeAds.getPingstartAd(), view);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void registerActionView(View view, List views, AmberNativeAd amberNativeAd) {
        // The view list is not used; only the single view is bound, and unlike the two-argument
        // form any exception reaches the caller.
        amberNativeAd.getNativeAdsManager().registerNativeView(amberNativeAd.getPingstartAd(), view);
    }

    @Override
    public AmberNativeAd getAd() {
        return amberNativeAd;
    }

    @Override
    public void onDestroy() {
        if (mNativeAdsManager != null) {
            mNativeAdsManager.destroy();
        }
    }

    @Override
    public boolean isAdLoaded() {
        // Reports loaded only when an ad object has arrived and the flag is still set. A reload in
        // progress clears the flag, so this returns false until the next onAdLoaded.
        return ad == null ? false : isAdLoaded;
    }
}
