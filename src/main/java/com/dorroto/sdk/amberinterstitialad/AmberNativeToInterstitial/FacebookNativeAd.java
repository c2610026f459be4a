/*
 * Wraps a Facebook NativeAd behind AmberNativeInterface so the ad screen can treat it like the
 * other native source. initAd releases any earlier ad, builds a new NativeAd for the given
 * placement id and attaches a listener, and loadAd then starts the request. On success the
 * listener copies the title, body and call-to-action into the shared AmberNativeAd. It also stores
 * this wrapper and the raw NativeAd there, so the display and register methods later read the ad
 * back through the AmberNativeAd they are handed. Errors and clicks are passed on to the
 * AmberNativeEventListener.
 */
package com.dorroto.sdk.amberinterstitialad.AmberNativeToInterstitial;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

import java.util.List;

public class FacebookNativeAd implements AmberNativeInterface {
    Context context;
    AmberNativeEventListener listener;
    NativeAd nativeAd;
    boolean isAdLoaded = false;
    String mainImageUrlString;
    String descriptionString;
    String adChoiceImageUrlString;
    String iconImageUrlString;
    String titleString;
    String cpmId;
    AmberNativeAd amberNativeAd;

    FacebookNativeAd(Context context, AmberNativeEventListener listener, String cpmId) {
        this.context = context;
        this.listener = listener;
        this.cpmId = cpmId;
    }

    @Override
    public int getPlatform() {
        return NATIVE_AD_PLATFORM_FACEBOOK;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void initAd() {
        // Releases the previous NativeAd, if there is one, before the field is replaced, so
        // repeated initAd calls do not leave an earlier ad alive.
        onDestroy();
        isAdLoaded = false;
        // getInstance returns a shared object, so the fields filled in onAdLoaded are the ones
        // ShowActivity reads when it displays the ad.
        amberNativeAd = AmberNativeAd.getInstance();

        nativeAd = new NativeAd(context, cpmId);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                listener.onAdError();
                isAdLoaded = false;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                isAdLoaded = true;
                // Storing this wrapper lets AmberNativeAd route later display and register calls
                // back to this class.
                amberNativeAd.setAmberNativeAd(FacebookNativeAd.this);
                amberNativeAd.setFacebookNativeAd(nativeAd);
                amberNativeAd.setButtonText(nativeAd.getAdCallToAction());
                amberNativeAd.setDescription(nativeAd.getAdBody());
                amberNativeAd.setTitle(nativeAd.getAdTitle());

                mainImageUrlString = nativeAd.getAdCoverImage().getUrl();
                listener.onAdLoad();
            }

            @Override
            public void onAdClicked(Ad ad) {
                listener.onAdClick();
            }
        });
    }

    @Override
    public void loadAd() {
        // Precondition: initAd must have run first, or nativeAd is still null here.
        nativeAd.loadAd();
    }

    @Override
    public AmberNativeAd getAd() {
        return amberNativeAd;
    }

    @Override
    public void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public boolean isAdLoaded() {
        // Asks the SDK object directly rather than reading the isAdLoaded field, which only tracks
        // the listener callbacks.
        return nativeAd.isAdLoaded();
    }

    @Override
    public void displayMainImage(ImageView imageView, AmberNativeAd amberNativeAds) {
        // Displaying the cover image counts as the ad being opened, so onAdOpened is fired here
        // rather than by an SDK callback.
        listener.onAdOpened();
        NativeAd.downloadAndDisplayImage(amberNativeAds.getFacebookNativeAd().getAdCoverImage(), imageView);
    }

    @Override
    public void displayIconImage(ImageView imageView, AmberNativeAd amberNativeAds) {
        NativeAd.downloadAndDisplayImage(amberNativeAds.getFacebookNativeAd().getAdIcon(), imageView);
    }

    @Override
    public void displayAdChoiceImage(ImageView imageView, AmberNativeAd amberNativeAds) {
        NativeAd.downloadAndDisplayImage(amberNativeAds.getFacebookNativeAd().getAdChoicesIcon(), imageView);
    }

    @Override
    public void registerActionView(View view, AmberNativeAd amberNativeAds) {
        try {
            // Clears any binding left from an earlier registration; a failure here is only
            // printed, so the new registration below still runs.
            amberNativeAds.getFacebookNativeAd().unregisterView();
        } catch(Exception e) {
            e.printStackTrace();
        }
        amberNativeAds.getFacebookNativeAd().registerViewForInteraction(view);
    }

    @Override
    public void registerActionView(View view, List views, AmberNativeAd amberNativeAds) {
        try {
            amberNativeAds.getFacebookNativeAd().unregisterView();
        } catch(Exception e) {
            e.printStackTrace();
        }
        // Binds the main view and the listed views together, so a click on any of them is handled
        // by the SDK as an ad click.
        amberNativeAds.getFacebookNativeAd().registerViewForInteraction(view, views);
    }
}
