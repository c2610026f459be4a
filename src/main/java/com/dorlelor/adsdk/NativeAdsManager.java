/*
 * Loads native ads for one app slot from one of two sources, chosen by stored order preferences:
 * two Facebook placements requested in parallel, or the SDK's own server through a delayed
 * fallback task. Both constructors run init, and then loadAd makes at most two attempts. Facebook
 * listener callbacks set fbFirstState and fbSecondState and call onFbManagersFinished, which fills
 * nativeAds from the winning manager, retries, or reports an error through AdsListener. Callers
 * read ads with getNativeAds, attach them with registerNativeView, detach them with
 * unregisterNativeView, and call destroy to cancel requests and clear shared timers.
 */
package com.dorlelor.adsdk;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.facebook.ads.NativeAd;
import com.dorlelor.adsdk.model.Ad;
import com.dorlelor.adsdk.network.PSUrlBuilder;
import com.dorlelor.adsdk.network.TrackUrlBuilder;
import com.dorlelor.adsdk.util.AdOrderHelper;
import com.dorlelor.adsdk.util.AdvertisingIdUtils;
import com.dorlelor.adsdk.util.DeviceUtils;
import com.dorlelor.adsdk.util.GZipRequest;
import com.dorlelor.adsdk.util.LogUtils;
import com.dorlelor.adsdk.util.PollingUtils;
import com.dorlelor.adsdk.util.SettingHelper;
import com.dorlelor.adsdk.util.VolleyUtil;

import java.util.ArrayList;
import java.util.List;

public class NativeAdsManager {
    static final String logTag = LogUtils.makeLogTag(NativeAdsManager.class);

    Context context;
    WebView webView;
    int appId;
    int adSlotId;
    int adCount;
    /**
     * Counts loadAd attempts since construction or reLoadAd; only attempts 1 and 2 pick a source,
     * so a third call loads nothing.
     */
    int loadCount;
    /**
     * Result of each placement as read by onFbManagersFinished: 0 is pending, 1 loaded, -1 failed;
     * reLoadAd resets both to 0.
     */
    int fbFirstState = 0;
    int fbSecondState = 0;
    /**
     * Once preLoad sets this it stays true, so every later populateAds also fetches cover images.
     */
    boolean preloading;
    boolean loaded;
    /**
     * True only through the six-argument constructor; while false, registerNativeView also reports
     * Facebook impressions to the tracking endpoint.
     */
    boolean customPlacement;
    private boolean adOrderSwapped;

    ArrayList<Ad> nativeAds;
    com.facebook.ads.NativeAdsManager fbManagerSecond;
    com.facebook.ads.NativeAdsManager fbManagerFirst;

    /**
     * Scratch list filled by collectViews; it must exist before collectViews runs or nothing is
     * collected.
     */
    private List<View> adViews;
    private String fbPlacementId1;
    private String fbPlacementId2;
    AdsListener adsListener;
    AdOrderHelper orderHelper;

    /**
     * If either placement ID is empty, loadAd replaces it with the stored "key_fb_native_adsid"
     * value.
     */
    public NativeAdsManager(Context context, int appId, int adSlotId, int adCount, String fbPlacementId1, String fbPlacementId2) {
        this.context = context;
        this.appId = appId;
        this.adSlotId = adSlotId;
        this.adCount = adCount;
        this.fbPlacementId1 = fbPlacementId1;
        this.fbPlacementId2 = fbPlacementId2;
        this.customPlacement = true;
        init(context);
    }

    /**
     * Placement IDs stay null, so loadAd always uses the stored placement, and customPlacement
     * stays false.
     */
    public NativeAdsManager(Context context, int appId, int adSlotId, int adCount){
        this.context = context;
        this.appId = appId;
        this.adSlotId = adSlotId;
        this.adCount = adCount;
        init(context);
    }


    /**
     * Depth-first walk that adds the view and then every descendant to adViews; a layout holding a
     * title and an image yields [layout, title, image]. It returns adViews itself, so the result
     * is null when that list was never created.
     */
    private List<View> collectViews(View view) {
        if (adViews != null) {
            adViews.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectViews(group.getChildAt(i));
            }
        }
        return adViews;
    }



    /**
     * Runs from both constructors and from reLoadAd; the null checks keep the existing helper and
     * WebView on repeat calls.
     */
    private void init(Context context) {
        SettingHelper.setPreferenceInt(context, "PS_AID", appId);
        if (TextUtils.isEmpty(AdvertisingIdUtils.getAdvertisingId())) {
            AdvertisingIdUtils.prepareAdvertisingId(context);
        }
        if (orderHelper == null) {
            orderHelper = new AdOrderHelper(context);
        }
        if (webView == null) {
            webView = new WebView(context.getApplicationContext());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setTag(false);
        }
        // The polling service starts only when the stored last-run time parses to 0, which
        // includes a missing key because the default is "0"; a non-numeric stored value makes
        // Long.parseLong throw.
        if (Long.parseLong(SettingHelper.getPreferenceString(context, PollingUtils.getServiceLastTime(), "0")) == 0) {
            PollingUtils.startPollingService(context.getApplicationContext(), OptimizeService.class);
        }
    }

    /**
     * Replaces the list contents with one wrapped ad per unique Facebook ad and attaches
     * FbNativeAdListener to each. With a null manager the list ends up empty, loaded is left
     * unchanged and no callback fires.
     */
    private void populateAds(com.facebook.ads.NativeAdsManager manager) {
        if (nativeAds == null) {
            nativeAds = new ArrayList<>();
        } else {
            nativeAds.clear();
        }

        if (manager != null) {
            for (int i = 0; i < manager.getUniqueNativeAdCount(); i++) {
                NativeAd ad = manager.nextNativeAd();
                Ad psAd = new Ad(ad);
                if (preloading) {
                    // The cover image goes into an ImageView that is not kept anywhere.
                    psAd.displayCoverImage(new ImageView(context));
                }
                nativeAds.add(psAd);
                ad.setAdListener(new FbNativeAdListener(this));
            }
            loaded = true;
            if (adsListener != null) {
                adsListener.onAdLoaded(nativeAds);
            }
        }
    }

    // Requests the own native ads from the server.
    static void requestPsAds(NativeAdsManager manager) {
        // Existing ads are cleared first, so getNativeAds returns null while the request is
        // pending.
        if (manager.nativeAds == null) {
            manager.nativeAds = new ArrayList<>();
        } else {
            manager.nativeAds.clear();
        }
        String url = new PSUrlBuilder(manager.context, manager.appId, manager.adSlotId).buildUrlString();
        LogUtils.i(logTag, logTag + "  " + url);
        // Volley method 0 is GET; the response and error listeners both receive this manager.
        GZipRequest request = new GZipRequest(0, url, new PsAdsResponseListener(manager), new PsAdsErrorListener(manager));
        // The "data" tag lets destroy cancel this request with cancelAll.
        request.setTag("data");
        VolleyUtil.getDataRequestQueue(manager.context).add(request);
    }

    static void markLoaded(NativeAdsManager manager, boolean loaded) {
        manager.loaded = loaded;
    }

    /**
     * Each view in the tree gets its own AdClickHandler for the same ad, so a tap anywhere in it
     * is handled.
     */
    private void bindClickListeners(Ad ad, List<View> views) {
        for (View view : views) {
            view.setOnClickListener(new AdClickHandler(this, ad));
        }
    }

    // Picks the Facebook manager that loaded; when both failed, tries the next source or reports an error.
    static void onFbManagersFinished(NativeAdsManager manager) {
        LogUtils.i(logTag, logTag + "  isNativeAdsManager1OK " + manager.fbFirstState + " isNativeAdsManager2OK " + manager.fbSecondState);
        // The first placement wins whenever it loaded, even if the second loaded too. While the
        // first is still 0, nothing happens until its callback arrives, even if the second has
        // already loaded.
        if (manager.fbFirstState == 1) {
            if (manager.fbManagerSecond != null) {
                manager.fbManagerSecond = null;
            }
            manager.populateAds(manager.fbManagerFirst);
        } else if (manager.fbFirstState == -1 && manager.fbSecondState == 1) {
            if (manager.fbManagerFirst != null) {
                manager.fbManagerFirst = null;
            }
            manager.populateAds(manager.fbManagerSecond);
        } else if (manager.fbFirstState == -1 && manager.fbSecondState == -1) {
            if (manager.fbManagerFirst != null) {
                manager.fbManagerFirst = null;
            }
            if (manager.fbManagerSecond != null) {
                manager.fbManagerSecond = null;
            }
            // Only the first attempt fails over. When both placements fail on attempt 1, loadAd
            // runs attempt 2; when both fail again, onAdError fires.
            if (manager.loadCount != 2) {
                manager.loadAd();
            } else if (manager.adsListener != null) {
                manager.adsListener.onAdError();
            }
        }
    }

    /**
     * Also cancels the static DeviceUtils timer and task and calls VolleyUtil.destroy; both are
     * shared state, so other instances are affected too.
     */
    public void destroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        VolleyUtil.getDataRequestQueue(context).cancelAll("data");
        VolleyUtil.destroy();
        if (null != nativeAds) {
            nativeAds.clear();
            nativeAds = null;
        }
        if (adViews != null) {
            adViews.clear();
            adViews = null;
        }
        if (DeviceUtils.sTask != null) {
            DeviceUtils.sTask.cancel();
            DeviceUtils.sTask = null;
        }

        if (DeviceUtils.sTimer != null) {
            DeviceUtils.sTimer.cancel();
            DeviceUtils.sTimer = null;
        }
    }

    /**
     * Returns null rather than an empty list, so callers must check for null.
     */
    public ArrayList<Ad> getNativeAds() {
        if (nativeAds != null && nativeAds.size() > 0) {
            return nativeAds;
        }
        return null;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd() {
        loadCount++;
        int order = 0;
        int defaultOrder = 1;

        // Without the Facebook app installed, the first attempt defaults to the own-server source.
        if (!DeviceUtils.isApkInstalled(context, "com.facebook.katana")) {
            defaultOrder = 2;
        }
        // With the Facebook app installed, no stored preferences and no swap, attempt 1 reads
        // loadorder_first (default 1) and loads from Facebook, and attempt 2 reads
        // loadorder_second (default 2) and loads from the server. setAdOrder(true) swaps which key
        // each attempt reads.
        switch (loadCount) {
            case 1:
                order = adOrderSwapped ? SettingHelper.getPreferenceInt(context, "loadorder_second", 2)
                        : SettingHelper.getPreferenceInt(context, "loadorder_first", defaultOrder);
                break;
            case 2:
                order = adOrderSwapped ? SettingHelper.getPreferenceInt(context, "loadorder_first", defaultOrder)
                        : SettingHelper.getPreferenceInt(context, "loadorder_second", 2);
                break;
        }
        switch (order) {
            case 1:
                LogUtils.i(logTag, logTag + "  try to load fb ads");
                LogUtils.i(logTag, logTag + " start loading fb ads and the placementID is " + fbPlacementId1 + " and " + fbPlacementId2);
                if (TextUtils.isEmpty(fbPlacementId1)) {
                    fbPlacementId1 = SettingHelper.getPreferenceString(context, "key_fb_native_adsid", "YOUR_FB_PLACEMENT_ID");
                    LogUtils.i(logTag, logTag + " get the default placementID1 " + fbPlacementId1);
                }
                if (TextUtils.isEmpty(fbPlacementId2)) {
                    fbPlacementId2 = SettingHelper.getPreferenceString(context, "key_fb_native_adsid", "YOUR_FB_PLACEMENT_ID");
                    LogUtils.i(logTag, logTag + " get the default placementID2 " + fbPlacementId2);
                }
                // Both placements load at once; each listener writes its own state field, and
                // onFbManagersFinished chooses between them.
                fbManagerFirst = new com.facebook.ads.NativeAdsManager(context, fbPlacementId1, adCount);
                fbManagerFirst.setListener(new FirstFbManagerListener(this));
                fbManagerFirst.loadAds();
                fbManagerSecond = new com.facebook.ads.NativeAdsManager(context, fbPlacementId2, adCount);
                fbManagerSecond.setListener(new SecondFbManagerListener(this));
                fbManagerSecond.loadAds();
                break;
            case 2:
                // new Handler() binds to the calling thread's Looper, so loadAd must run on a
                // thread that has one; PsFallbackTask runs 500 ms later.
                new Handler().postDelayed(new PsFallbackTask(this), 500);
                break;
        }
        // Ad order data is fetched once per cycle, on the first attempt only.
        if (loadCount == 1) {
            orderHelper.loadData(appId, adSlotId);
        }
    }

    public void preLoad() {
        preloading = true;
        loadAd();
    }

    /**
     * Resets the attempt counter and both states so the next loadAd is attempt 1 again; preloading
     * and adOrderSwapped keep their values.
     */
    public void reLoadAd() {
        init(context);
        loadCount = 0;
        fbFirstState = 0;
        fbSecondState = 0;
        loadAd();
    }

    /**
     * A null ad is ignored. Facebook-backed ads are registered with the Facebook SDK; own ads post
     * an impression and bind click handlers across the whole view tree.
     */
    public void registerNativeView(Ad ad, View view) {
        if (ad != null) {
            NativeAd nativeAd = ad.getNativeAd();
            if (nativeAd != null) {
                nativeAd.registerViewForInteraction(view);
                // The label depends on which manager survived onFbManagersFinished, which nulls
                // the other one.
                if (fbManagerFirst != null) {
                    LogUtils.i(logTag, logTag + "  FB_native1_impression");
                } else {
                    LogUtils.i(logTag, logTag + "  FB_native2_impression");
                }
                if (!customPlacement) {
                    LogUtils.i(logTag, logTag + " track fb native ad impression");
                    orderHelper.trackAdAction(TrackUrlBuilder.getTrackUrl("http://api.adnetwork.example/v3/event/impression", context, 1, 200, appId, adSlotId));
                }
            } else {
                LogUtils.i(logTag, logTag + "  PS_native_impression");
                ad.postImpression();
                // The list is created or emptied so that collectViews gathers only this view's
                // tree.
                if (adViews == null) {
                    adViews = new ArrayList<>();
                } else {
                    adViews.clear();
                }
                List<View> views = collectViews(view);
                bindClickListeners(ad, views);
            }
        }
    }

    /**
     * Takes effect on the next loadAd attempt that reads the order preferences.
     */
    public void setAdOrder(boolean adOrderSwapped) {
        this.adOrderSwapped = adOrderSwapped;
    }

    public void setListener(AdsListener listener) {
        this.adsListener = listener;
    }

    /**
     * ad must be non-null. For own ads the tree is collected again, its click listeners are
     * removed and the list is emptied; if adViews was never created, no listeners are removed.
     */
    public void unregisterNativeView(Ad ad, View view) {
        if (ad.getNativeAd() != null) {
            ad.getNativeAd().unregisterView();
        } else {
            if (adViews != null) {
                adViews.clear();
            }
            collectViews(view);
            if (adViews != null && adViews.size() != 0) {
                for (View adView : adViews) {
                    adView.setOnClickListener(null);
                }
            }
            if (adViews != null) {
                adViews.clear();
            }
        }
    }


    /**
     * onAdLoaded receives the whole list; onAdError fires only after the second attempt fails.
     */
    public interface AdsListener {
        void onAdLoaded(ArrayList<Ad> ads);

        void onAdError();

        void onAdClicked();

        void onAdOpened();
    }
}
