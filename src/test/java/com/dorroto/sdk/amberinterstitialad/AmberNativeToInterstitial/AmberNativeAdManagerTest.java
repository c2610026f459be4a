/*
 * Runs AmberNativeAdManager over the Facebook native-ad classes, with a plain activity as the
 * caller. AmberNativeAd.instance is the shared ad that a load fills and that show and ShowActivity
 * read. Events are counted in heard. Immediate answers are drained with idleMainLooper, and waits
 * that need the clock to move use idleUntil. Ads are served under the Facebook ECPM id from the
 * library's resources.
 */
package com.dorroto.sdk.amberinterstitialad.AmberNativeToInterstitial;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorroto.sdk.amberinterstitialad.R;
import com.facebook.ads.NativeAd;
import com.facebook.ads.StandInAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AmberNativeAdManagerTest {
    private Activity caller;
    private String ecpmId;
    private final int[] heard = new int[5]; // load, error, opened, click, dismiss
    private final AmberNativeEventListener listener = new AmberNativeEventListener() {
        public void onAdLoad() { heard[0]++; }
        public void onAdError() { heard[1]++; }
        public void onAdOpened() { heard[2]++; }
        public void onAdClick() { heard[3]++; }
        public void onAdDismiss() { heard[4]++; }
    };

    @Before
    public void setUp() {
        StandInAds.clear();
        // Resets the shared ad so that an ad loaded in an earlier test is not reused.
        AmberNativeAd.instance = null;
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        ecpmId = caller.getString(R.string.amber_ad_sdk_facebook_native_ecpm_id);
    }

    private void serve() {
        // The content order is title, body, call to action, image URL, the order in which NativeAd
        // reads it by index.
        StandInAds.serve(ecpmId, "Rain gear", "Body", "Shop", "http://127.0.0.1:9/a.png");
    }

    /** Runs the main looper, with its clock, until the index'th count is reached or 20 s pass. */
    private void idleUntil(int index) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        // Returns on timeout without failing; the assertions after the call then report it.
        while (heard[index] == 0 && System.currentTimeMillis() < end) {
            // Unlike a plain idle, this moves the looper clock, 600 ms per round, so tasks posted
            // with a delay come due; the real sleep lets other threads post.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            Thread.sleep(50);
        }
    }

    @Test
    public void loadFillsTheAdThatShowActivityShows() {
        serve();
        AmberNativeAdManager manager = new AmberNativeAdManager(caller, 0, listener, ecpmId);
        manager.loadAd();
        ShadowLooper.idleMainLooper();
        assertEquals(1, heard[0]);
        assertTrue(AmberNativeAd.getInstance().isAdLoad());
        NativeAd shown = AmberNativeAd.getInstance().getFacebookNativeAd();

        manager.show(caller, null, AmberNativeAdManager.AD_TYPE_DEFAULT_AD, AmberNativeAdManager.USE_AD);
        // Robolectric records the start for result but does not start the activity, so the test
        // builds ShowActivity from that intent.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        ShowActivity a = Robolectric.buildActivity(ShowActivity.class, intent).setup().get();
        assertEquals("Rain gear", ((TextView) a.findViewById(R.id.text_title)).getText().toString());
        assertEquals(1, heard[2]);
        // Opening it preloads the next ad without destroying the one on screen.
        ShadowLooper.idleMainLooper();
        // isAdLoaded stays true only if the old ad was not destroyed, since NativeAd.destroy
        // clears it.
        assertTrue(shown.isAdLoaded());
        assertNotSame(shown, AmberNativeAd.getInstance().getFacebookNativeAd());
    }

    @Test
    public void errorsAlternatePlatformsBeforeCallerHearsOne() throws Exception {
        AmberNativeAdManager manager = new AmberNativeAdManager(caller, 0, listener, ecpmId);
        manager.loadAd();
        ShadowLooper.idleMainLooper();
        // After one idle, Facebook has already failed for lack of fill and the manager is on
        // Pingstart.
        assertEquals(AmberNativeInterface.NATIVE_AD_PLATFORM_PINGSTART, manager.amberNative.getPlatform());

        idleUntil(1);
        assertEquals(1, heard[1]);
        // Facebook, Pingstart, Facebook, Pingstart: the fourth failure is reported.
        assertEquals(AmberNativeInterface.NATIVE_AD_PLATFORM_PINGSTART, manager.amberNative.getPlatform());
        // retryTime is back at 0 once the failure has been reported.
        assertEquals(0, manager.retryTime);
        assertEquals(0, heard[0]);
    }

    @Test
    public void pingstartFailureRetriesFacebook() throws Exception {
        AmberNativeAdManager manager = new AmberNativeAdManager(caller, 0, listener, ecpmId);
        manager.loadAd();
        ShadowLooper.idleMainLooper();
        // Served only after Facebook's first load, which read no fill when it started; the
        // Facebook retry after Pingstart's failure reads this fill.
        serve();

        idleUntil(0);
        assertEquals(1, heard[0]);
        assertEquals(0, heard[1]);
        assertEquals(AmberNativeInterface.NATIVE_AD_PLATFORM_FACEBOOK, AmberNativeAd.getInstance().getPlatform());
    }

    @Test
    public void afterFirstOpenOnlyDismissalsAreHeard() {
        serve();
        AmberNativeAdManager manager = new AmberNativeAdManager(caller, 0, listener, ecpmId);
        manager.loadAd();
        ShadowLooper.idleMainLooper();

        // Displaying the main image counts as opening the ad; the second display below is expected
        // not to report another open.
        AmberNativeAd.getInstance().displayMainImage(new ImageView(caller));
        ShadowLooper.idleMainLooper();
        assertTrue(AmberNativeAd.getInstance().isAdLoad());
        AmberNativeAd.getInstance().displayMainImage(new ImageView(caller));
        ShadowLooper.idleMainLooper();
        // Calls the manager's listener directly to simulate a dismissal.
        manager.amberListener.onAdDismiss();

        assertEquals(1, heard[0]);
        assertEquals(1, heard[2]);
        assertEquals(1, heard[4]);
    }
}
