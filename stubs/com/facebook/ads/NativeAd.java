/* Stand-in for the Facebook Audience Network SDK: a native ad, served only as StandInAds says. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Collections;
import java.util.List;

public class NativeAd implements Ad {
    private final Context context;
    private final String placementId;
    private AdListener listener;
    private String[] content;
    private boolean loaded;
    private List<View> registeredViews = Collections.emptyList();

    public NativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    /** A NativeAdsManager's ad arrives already loaded. */
    NativeAd(Context context, String placementId, String[] content) {
        this(context, placementId);
        this.content = content;
        this.loaded = true;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final String[] served = StandInAds.find(placementId);
        StandInAds.answer(new Runnable() {
            @Override
            public void run() {
                content = served;
                loaded = served != null;
                if (listener == null) {
                    return;
                }
                if (served != null) {
                    listener.onAdLoaded(NativeAd.this);
                } else {
                    listener.onError(NativeAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public String getAdTitle() {
        return content == null ? null : content[0];
    }

    public String getAdBody() {
        return content == null ? null : content[1];
    }

    public String getAdCallToAction() {
        return content == null ? null : content[2];
    }

    public Image getAdCoverImage() {
        return content == null ? null : new Image(content[3]);
    }

    public Image getAdIcon() {
        // The SDK returns the ad's own icon image; this returns the cover image.
        return getAdCoverImage();
    }

    public Image getAdChoicesIcon() {
        // This is also the cover image, where the SDK gives the AdChoices icon.
        return getAdCoverImage();
    }

    /**
     * Loads through Universal Image Loader, initialising it with defaults if needed, rather than
     * through the SDK's own downloader.
     */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        if (image == null) {
            return;
        }
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
        }
        loader.displayImage(image.getUrl(), imageView);
    }

    public void registerViewForInteraction(View view) {
        registerViewForInteraction(view, Collections.singletonList(view));
    }

    /** A click on any registered view is the ad's click. */
    public void registerViewForInteraction(View view, List<View> views) {
        unregisterView();
        registeredViews = views;
        for (View v : views) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    if (listener != null) {
                        listener.onAdClicked(NativeAd.this);
                    }
                }
            });
        }
    }

    public void unregisterView() {
        for (View v : registeredViews) {
            v.setOnClickListener(null);
        }
        registeredViews = Collections.emptyList();
    }

    /** A destroyed ad no longer counts as loaded and drops its listener and views; what it served stays readable. */
    public void destroy() {
        unregisterView();
        loaded = false;
        listener = null;
    }

    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
