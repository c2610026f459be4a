/*
 * Runs AmberInterstitialAdManager against ad classes whose fills StandInAds.serve and
 * InterstitialAd.serve set per test, counting each listener event in heard. The second constructor
 * argument picks the platform tried first: 0 for Facebook and 1 for AdMob, as getUsePlatform
 * reports. A load is answered only once the main looper is idled.
 */
package com.dorroto.sdk.amberinterstitialad;

import static org.junit.Assert.*;

import android.content.Context;

import com.facebook.ads.StandInAds;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AmberInterstitialAdManagerTest {
    private static final String FB_ID = "fb-interstitial";
    private final Context context = RuntimeEnvironment.getApplication();
    private final int[] heard = new int[5]; // loaded, error, clicked, closed, display
    private final AdEventListener listener = new AdEventListener() {
        public void onAdLoaded(Ads ads) { heard[0]++; }
        public void onError() { heard[1]++; }
        public void onAdClicked() { heard[2]++; }
        public void onAdClosed() { heard[3]++; }
        public void onAdDisplay() { heard[4]++; }
    };

    /**
     * Clears fills served by an earlier test, so every placement has no fill until a test serves
     * one.
     */
    @Before
    public void setUp() {
        StandInAds.clear();
        InterstitialAd.clearServed();
    }

    private void serveAdmob() {
        // AdMob is served under the id from the library's own string resource, the id the manager
        // is expected to request.
        InterstitialAd.serve(context.getString(R.string.amber_ad_sdk_google_intertitial_ad_id));
    }

    @Test
    public void facebookLoadIsShownAndReportedOnce() {
        StandInAds.serve(FB_ID, "t", "b", "c", "u");
        AmberInterstitialAdManager manager = new AmberInterstitialAdManager(context, 0, listener, FB_ID);
        manager.loadAD();
        ShadowLooper.idleMainLooper();

        assertEquals(1, heard[0]);
        // Display is heard without any showAd call, so with this constructor a loaded ad is shown
        // at once.
        assertEquals(1, heard[4]);
        assertEquals(0, manager.getUsePlatform());
        assertTrue(manager.isAdLoaded());
    }

    @Test
    public void admobLoadWaitsForShowWhenAsked() {
        serveAdmob();
        // The extra false argument keeps the loaded ad from being shown until showAd is called.
        AmberInterstitialAdManager manager = new AmberInterstitialAdManager(context, 1, listener, FB_ID, false);
        manager.loadAD();
        ShadowLooper.idleMainLooper();
        assertEquals(1, heard[0]);
        assertEquals(0, heard[2]);

        // The click count changes right after this call, with no idling, so showing happens
        // synchronously.
        manager.showAd();
        // AdMob reports the opened ad as a click.
        assertEquals(1, heard[2]);
        assertEquals(1, manager.getUsePlatform());
    }

    @Test
    public void facebookFailureRetriesOnAdmob() {
        serveAdmob();
        AmberInterstitialAdManager manager = new AmberInterstitialAdManager(context, 0, listener, FB_ID);
        manager.loadAD();
        ShadowLooper.idleMainLooper();

        assertEquals(1, heard[1]);
        assertEquals(1, heard[0]);
        assertEquals(1, manager.getUsePlatform());
    }

    @Test
    public void failuresRetryOtherPlatformAtMostTwice() {
        // Nothing is served on either platform, so every load fails.
        AmberInterstitialAdManager manager = new AmberInterstitialAdManager(context, 0, listener, FB_ID);
        manager.loadAD();
        ShadowLooper.idleMainLooper();

        // Facebook, AdMob, Facebook: each failure is reported, then no more loads.
        assertEquals(3, heard[1]);
        assertEquals(0, manager.getUsePlatform());
        assertFalse(manager.isAdLoaded());
    }
}
