package com.dorlelor.adsdk.model;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dorlelor.adsdk.util.AdOrderHelper;
import com.facebook.ads.NativeAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONObject;

/**
 * One native ad: either a Facebook ad, or an own ad read from one entry of the ad server's
 * answer, e.g. {"title":"..","description":"..","call_to_action":"..","cover_image":"http..",
 * "icon":"http..","choices_icon":"http..","click_url":"http..","impression_url":"http.."}.
 */
public class Ad {
    private NativeAd nativeAd;
    private Context context;
    private String title;
    private String description;
    private String callToAction;
    private String coverImageUrl;
    private String iconUrl;
    private String choicesIconUrl;
    private String clickUrl;
    private String impressionUrl;

    /**
     * The JSON fields stay null for a Facebook ad, and so does the context.
     */
    public Ad(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    /**
     * Missing fields read as empty strings.
     */
    public Ad(Context context, JSONObject json) {
        // The application context is kept, so a kept ad holds no activity.
        this.context = context.getApplicationContext();
        title = json.optString("title");
        description = json.optString("description");
        // optString also turns a number or boolean value into its text.
        callToAction = json.optString("call_to_action");
        coverImageUrl = json.optString("cover_image");
        iconUrl = json.optString("icon");
        choicesIconUrl = json.optString("choices_icon");
        clickUrl = json.optString("click_url");
        impressionUrl = json.optString("impression_url");
    }

    /**
     * The Facebook ad, or null for an own ad.
     */
    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public String getTitle() {
        // A Facebook ad takes every text from NativeAd, because its own fields are null.
        return nativeAd != null ? nativeAd.getAdTitle() : title;
    }

    public String getDescription() {
        return nativeAd != null ? nativeAd.getAdBody() : description;
    }

    public String getAdCallToAction() {
        return nativeAd != null ? nativeAd.getAdCallToAction() : callToAction;
    }

    /**
     * The address a tap on an own ad opens.
     */
    public String getClickUrl() {
        // Returns null for a Facebook ad, whose clicks go through FbNativeAdListener.
        return clickUrl;
    }

    public void displayCoverImage(ImageView imageView) {
        if (nativeAd != null) {
            // Facebook images are downloaded by the Facebook SDK itself.
            NativeAd.downloadAndDisplayImage(nativeAd.getAdCoverImage(), imageView);
        } else {
            displayImage(coverImageUrl, imageView);
        }
    }

    public void displayIcon(ImageView imageView) {
        if (nativeAd != null) {
            NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), imageView);
        } else {
            displayImage(iconUrl, imageView);
        }
    }

    public void displayChoicesIcon(ImageView imageView) {
        if (nativeAd != null) {
            NativeAd.downloadAndDisplayImage(nativeAd.getAdChoicesIcon(), imageView);
        } else {
            displayImage(choicesIconUrl, imageView);
        }
    }

    private static void displayImage(String url, ImageView imageView) {
        ImageLoader loader = ImageLoader.getInstance();
        // The loader must be set up before displayImage. The first own image shown does this, on
        // the application context.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
        }
        loader.displayImage(url, imageView);
    }

    /**
     * Tells the ad server that this own ad was shown; a Facebook ad, or an own ad without an
     * impression address, sends nothing.
     */
    public void postImpression() {
        // The nativeAd check also keeps out a Facebook ad's null context.
        if (nativeAd == null && !TextUtils.isEmpty(impressionUrl)) {
            new AdOrderHelper(context).trackAdAction(impressionUrl);
        }
    }
}
