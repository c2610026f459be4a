/*
 * Tests the ad screen ShowActivity for each screen type. AmberNativeAdManager.show starts it from
 * a plain activity, and Robolectric builds it from the recorded intent. Without a served ad, the
 * screen shows a placeholder whose text and tap target depend on whether the weather app's package
 * is installed. With USE_AD and a served Facebook ad, it fills in the title, call to action and
 * images. Other cases cover result codes, the double back press, the start-page countdown and the
 * animated dialog, and some of them wait in real time.
 */
package com.dorroto.sdk.amberinterstitialad.AmberNativeToInterstitial;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorroto.apps.weatherpaperlib.utils.WidgetConstants;
import com.dorroto.sdk.amberinterstitialad.R;
import com.facebook.ads.StandInAds;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import standin.weatherapp.WeatherApp;

@RunWith(RobolectricTestRunner.class)
public class ShowActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * A plain activity that launches ShowActivity for result.
     */
    private Activity caller;

    @Before
    public void setUp() {
        StandInAds.clear();
        AmberNativeAd.instance = null;
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens the ad screen the way the app does and returns it. */
    private ShowActivity open(String text, int type, int use) {
        return start(text, type, use).get();
    }

    private ActivityController<ShowActivity> start(String text, int type, int use) {
        // Only show() is used here, so no listener is passed.
        new AmberNativeAdManager(caller, 0, null, "unused").show(caller, text, type, use);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        // Clears what the caller started, so later started-activity checks see only what the ad
        // screen starts.
        shadowOf(caller).clearNextStartedActivities();
        // setup() runs the lifecycle up to resumed; the controller is returned so that a test can
        // pause, stop and destroy the screen.
        return Robolectric.buildActivity(ShowActivity.class, intent).setup();
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void placeholderTapOpensStorePageOfWeatherApp() {
        ShowActivity a = open(null, AmberNativeAdManager.AD_TYPE_DEFAULT_AD, AmberNativeAdManager.NOT_USE_AD);
        assertEquals(a.getString(R.string.default_ad_amber_title), text(a, R.id.text_title));
        // The ad-choices icon is hidden because no ad is shown.
        assertEquals(View.GONE, a.findViewById(R.id.img_ad_choices_icon).getVisibility());

        a.findViewById(R.id.bt_go_to_ad).performClick();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store page names the weather app's package and carries the screen type in its data.
        assertTrue(store.getDataString().contains("id=" + WidgetConstants.EZWEATHER_PKGNAME));
        assertTrue(store.getDataString().contains("AD_TYPE_DEFAULT_AD"));

        a.findViewById(R.id.bt_type_one_cancel).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void withWeatherAppInstalledPlaceholderIsWidgetsAndTapSkipsStore() {
        WeatherApp.install();
        ShowActivity a = open(null, AmberNativeAdManager.AD_TYPE_DEFAULT_AD, AmberNativeAdManager.NOT_USE_AD);
        assertEquals(a.getString(R.string.default_ad_widget_title), text(a, R.id.text_title));

        a.findViewById(R.id.img_ad).performClick();
        // An intent without ACTION_VIEW: with the app installed, the tap is expected to skip the
        // store page. The call throws NullPointerException if nothing was started.
        assertNull(shadowOf(a).getNextStartedActivity().getAction());
    }

    /** Whether the view comes to show the served 7-pixel-wide picture once the image loader has set it. */
    private boolean showsServedPicture(Activity a, int id) throws InterruptedException {
        // Polls for up to 10 s, idling the looper each round and sleeping in real time, because
        // the image loader decodes off the main thread and posts its result.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
            // The width identifies the 7×5 PNG written by the test.
            if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 7) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void loadedAdReplacesPlaceholder() throws Exception {
        File png = tmp.newFile("cover.png");
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
        StandInAds.serve(caller.getString(R.string.amber_ad_sdk_facebook_native_ecpm_id),
                "Sunny deals", "Body", "Open", "file://" + png.getAbsolutePath());
        // The shared ad is still unloaded here, so the ad that shows later must come from a load
        // started by show with USE_AD.
        assertFalse(AmberNativeAd.getInstance().isAdLoad());
        ShowActivity a = open(null, AmberNativeAdManager.AD_TYPE_DEFAULT_AD, AmberNativeAdManager.USE_AD);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sunny deals", text(a, R.id.text_title));
        assertEquals("Open", text(a, R.id.bt_go_to_ad));
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_ad_choices_icon).getVisibility());
        assertTrue(showsServedPicture(a, R.id.img_ad));
        // The icon gets the same picture because NativeAd.getAdIcon returns the cover image.
        assertTrue(showsServedPicture(a, R.id.img_icon));
        // A tap now goes to the ad, not to the store page.
        a.findViewById(R.id.bt_go_to_ad).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void quitConfirmCancelReturns1001() {
        ShowActivity a = open(null, AmberNativeAdManager.AD_TYPE_CLOSE_APP, AmberNativeAdManager.NOT_USE_AD);
        a.findViewById(R.id.bt_type_two_cancel).performClick();
        assertTrue(a.isFinishing());
        assertEquals(AmberNativeAdManager.AD_NO_CLOSE_RESULT_CODE, shadowOf(a).getResultCode());
    }

    @Test
    public void quitConfirmNeedsBackTwiceWithinTwoSeconds() throws Exception {
        ShowActivity a = open(null, AmberNativeAdManager.AD_TYPE_CLOSE_APP, AmberNativeAdManager.NOT_USE_AD);
        // Passing a null KeyEvent works only while the activity reads just the key code.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertFalse(a.isFinishing());
        assertEquals(a.getString(R.string.tap_again_to_exit), ShadowToast.getTextOfLatestToast());

        // Three seconds of real time, past the two-second window and with no looper idling, so the
        // next press is expected to count as a first press again.
        Thread.sleep(3000);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // The third press comes right after the second and closes the screen with
        // AD_CLOSE_RESULT_CODE.
        assertTrue(a.isFinishing());
        assertEquals(AmberNativeAdManager.AD_CLOSE_RESULT_CODE, shadowOf(a).getResultCode());
    }

    @Test
    public void startPageCountsDownFromTenAndCloses() throws Exception {
        ShowActivity a = open(null, AmberNativeAdManager.AD_TYPE_STAR_PAGE, AmberNativeAdManager.NOT_USE_AD);
        assertEquals(a.getString(R.string.skip_ad), text(a, R.id.text_box));
        boolean sawNine = false;
        long end = System.currentTimeMillis() + 15000;
        // Waits up to 15 s of real time. idle() does not move the looper clock, so the countdown
        // is expected to advance with real time on its own.
        while (!a.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Only a "(9)" seen while the screen is still open counts, which proves the count
            // moved before the screen closed.
            sawNine |= "(9)".equals(text(a, R.id.text_countdown)) && !a.isFinishing();
            Thread.sleep(50);
        }
        assertTrue(sawNine);
        assertTrue(a.isFinishing());
        // The screen closes when the count reaches (0).
        assertEquals("(0)", text(a, R.id.text_countdown));
    }

    @Test
    public void startPageClosedEarlyStopsCounting() throws Exception {
        ActivityController<ShowActivity> screen = start(null, AmberNativeAdManager.AD_TYPE_STAR_PAGE, AmberNativeAdManager.NOT_USE_AD);
        ShowActivity a = screen.get();
        // bt_ok closes the start page early; the controller then takes the activity through pause,
        // stop and destroy, as a finish would.
        a.findViewById(R.id.bt_ok).performClick();
        screen.pause().stop().destroy();
        String left = text(a, R.id.text_countdown);
        // If counting went on, a tick during this wait would change the text; the test expects no
        // change.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(left, text(a, R.id.text_countdown));
    }

    @Test
    public void applySuccessHasNoCountdown() {
        WeatherApp.install();
        ShowActivity a = open("Applied", AmberNativeAdManager.AD_TYPE_APPLY_SUCCESS, AmberNativeAdManager.NOT_USE_AD);
        // Unlike the start page, the apply-success screen has no countdown: text_countdown is GONE
        // and text_box holds the text passed to show.
        assertEquals(View.GONE, a.findViewById(R.id.text_countdown).getVisibility());
        assertEquals("Applied", text(a, R.id.text_box));
        a.findViewById(R.id.bt_ok).performClick();
        assertTrue(a.isFinishing());
    }

    /** Real frames: the hook animates itself and the close animation runs as on a device. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void dialogDrawsHookThenClosesAfterAnimation() {
        // With these switches on, views run real animations and draw passes. Both switches are
        // static and outlive the test, hence the reset in finally.
        ShadowView.setUseRealViewAnimations(true);
        ShadowView.setUseRealDrawTraversals(true);
        try {
            ShowActivity a = open("Wallpaper set", AmberNativeAdManager.AD_TYPE_APPLY_SUCCESS_DIALOG,
                    AmberNativeAdManager.NOT_USE_AD);
            assertEquals("Wallpaper set", text(a, R.id.text_hook_title));
            // Hidden at first: the hook's layout becomes visible only after a second of looper
            // time.
            assertNotEquals(View.VISIBLE, a.findViewById(R.id.layout_anim).getVisibility());
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(View.VISIBLE, a.findViewById(R.id.layout_anim).getVisibility());

            a.findViewById(R.id.close).performClick();
            // Close starts the close animation; the activity is expected to finish only when the
            // animation ends, within a second of looper time.
            assertFalse(a.isFinishing());
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(a.isFinishing());
        } finally {
            ShadowView.setUseRealDrawTraversals(false);
            ShadowView.setUseRealViewAnimations(false);
        }
    }
}
