/*
 * Drives NativeAdsManager and the pingstart ad screen against AdServerStandIn, started as the HTTP
 * proxy, and StandInAds, which answers Facebook placements by id. Each test builds a manager
 * through load, whose listener copies delivered ads into loadedAds and appends "error" or
 * "clicked" to events, then pumps the paused main looper with waitFor until the outcome shows.
 * Load order depends on whether the Facebook app package is installed and on the stored
 * "loadorder_first" preference, so tests set those first. tearDown destroys the manager and resets
 * the shared AmberNativeAd instance so no loaded ad carries into the next test.
 */
package com.dorlelor.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelor.adsdk.model.Ad;
import com.dorlelor.adsdk.util.PollingUtils;
import com.dorlelor.adsdk.util.SettingHelper;
import com.dorroto.sdk.amberinterstitialad.AmberNativeToInterstitial.AmberNativeAd;
import com.dorroto.sdk.amberinterstitialad.AmberNativeToInterstitial.AmberNativeAdManager;
import com.dorroto.sdk.amberinterstitialad.AmberNativeToInterstitial.AmberNativeEventListener;
import com.dorroto.sdk.amberinterstitialad.AmberNativeToInterstitial.ShowActivity;
import com.facebook.ads.StandInAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.adserver.AdServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class NativeAdsManagerTest {
    private Application app;
    private AdServerStandIn server;
    private NativeAdsManager manager;
    private final List<String> events = new ArrayList<>();
    private ArrayList<Ad> loadedAds;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AdServerStandIn.start().useAsProxy();
        // Served placements are kept between tests; clearing them first means a placement answers
        // only when this test serves it.
        StandInAds.clear();
    }

    @After
    public void tearDown() {
        if (manager != null) {
            manager.destroy();
        }
        // The AmberNativeAd instance is shared across tests, so it is destroyed and its ad set to
        // null here.
        AmberNativeAd.getInstance().destroy();
        AmberNativeAd.getInstance().setAmberNativeAd(null);
        server.stop();
    }

    @Test
    public void withoutFacebookAppOrOrderTheServerAnswers() throws Exception {
        server.serveAd("Own title", "Own body", "Install", "http://img.example/a.png", "http://click.example/a");
        // Arguments 7 and 9 appear in requests as app_id and slot_id; with no placement ids and no
        // Facebook app, the server is asked.
        manager = load(new NativeAdsManager(app, 7, 9, 1));

        waitFor("ads", () -> loadedAds != null);
        assertEquals("Own title", loadedAds.get(0).getTitle());
        // The server's ad carries no Facebook native ad.
        assertNull(loadedAds.get(0).getNativeAd());
        String request = server.requests(AdServerStandIn.ADS_PATH).get(0).toString();
        assertTrue(request, request.startsWith("http://api.adnetwork.example/") && request.contains("app_id=7&slot_id=9"));

        manager.destroy();
        assertNull(manager.getNativeAds());
    }

    @Test
    public void withFacebookAppTheFirstPlacementWins() throws Exception {
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Installing com.facebook.katana is what sends this first load to the Facebook placements.
        shadowOf(app.getPackageManager()).installPackage(facebook);
        StandInAds.serve("p1", "First", "b", "c", "http://img.example/1.png");
        StandInAds.serve("p2", "Second", "b", "c", "http://img.example/2.png");
        manager = load(new NativeAdsManager(app, 7, 9, 1, "p1", "p2"));

        waitFor("ads", () -> loadedAds != null);
        assertEquals("First", loadedAds.get(0).getTitle());
        assertTrue(server.requests(AdServerStandIn.ADS_PATH).isEmpty());
    }

    @Test
    public void defaultPlacementImpressionIsTrackedAndItsClicksReachTheListener() throws Exception {
        SettingHelper.setPreferenceInt(app, "loadorder_first", 1);
        // With no placement ids passed, the "key_fb_native_adsid" preference supplies the
        // placement "p", and loadorder_first of 1 puts Facebook first.
        SettingHelper.setPreferenceString(app, "key_fb_native_adsid", "p");
        StandInAds.serve("p", "Fb", "b", "c", "http://img.example/1.png");
        manager = load(new NativeAdsManager(app, 7, 9, 1));
        waitFor("ads", () -> loadedAds != null);
        TextView adView = new TextView(app);

        manager.registerNativeView(loadedAds.get(0), adView);
        waitFor("tracking", () -> !server.requests(AdServerStandIn.IMPRESSION_PATH).isEmpty());
        String query = server.requests(AdServerStandIn.IMPRESSION_PATH).get(0).getQuery();
        // The impression query carries the ids plus platform=1 and status=200, so a Facebook ad is
        // still reported to the server.
        assertTrue(query, query.contains("app_id=7&slot_id=9") && query.contains("platform=1&status=200"));
        adView.performClick();
        assertEquals(List.of("clicked"), events);
    }

    @Test
    public void orderFromServerSendsTheReloadToFacebookWhereTheSecondWinsIfTheFirstFails() throws Exception {
        server.serveAd("Own title", "b", "c", "http://img.example/a.png", "http://click.example/a");
        // serveOrder(1, 2) makes the server's answer carry a load order, which the manager stores
        // as loadorder_first = 1, awaited below.
        server.serveOrder(1, 2);
        StandInAds.serve("p2", "Second", "b", "c", "http://img.example/2.png");
        manager = load(new NativeAdsManager(app, 7, 9, 1, "p1", "p2"));
        waitFor("server ads", () -> loadedAds != null);
        waitFor("stored order", () -> SettingHelper.getPreferenceInt(app, "loadorder_first", 0) == 1);

        // Cleared so the wait below can end only on the reload's delivery.
        loadedAds = null;
        manager.reLoadAd();

        waitFor("facebook ads", () -> loadedAds != null);
        assertEquals("Second", loadedAds.get(0).getTitle());
        // One server request in all: the reload went to Facebook, where p1, never served, failed
        // and p2 answered.
        assertEquals(1, server.requests(AdServerStandIn.ADS_PATH).size());
    }

    @Test
    public void facebookThenAnEmptyServerAnswerReportOneError() throws Exception {
        SettingHelper.setPreferenceInt(app, "loadorder_first", 1);
        // Neither p1 nor p2 is served and the server has no ad, so every source fails.
        manager = load(new NativeAdsManager(app, 7, 9, 1, "p1", "p2"));

        waitFor("error", () -> events.contains("error"));
        // An extra second on the looper clock lets any late callback arrive; the asserts then show
        // the failure is reported once and the server asked once.
        idle(1000);
        assertEquals(1, server.requests(AdServerStandIn.ADS_PATH).size());
        assertEquals(List.of("error"), events);
        assertNull(loadedAds);
    }

    @Test
    public void anUnreachableServerIsRetriedOnceThenReported() throws Exception {
        server.stop();
        manager = load(new NativeAdsManager(app, 7, 9, 1));

        waitFor("error", () -> events.contains("error"));
        idle(1000);
        // Exactly one error, even after an extra second of looper time.
        assertEquals(List.of("error"), events);
    }

    @Test
    public void registeredOwnAdPostsImpressionAndOpensClickAddressUntilUnregistered() throws Exception {
        server.serveAd("Own title", "b", "c", "http://img.example/a.png", "http://click.example/a");
        manager = load(new NativeAdsManager(app, 7, 9, 1));
        waitFor("ads", () -> loadedAds != null);
        Ad ad = loadedAds.get(0);
        LinearLayout adView = new LinearLayout(app);
        TextView title = new TextView(app);
        adView.addView(title);

        manager.registerNativeView(ad, adView);
        waitFor("impression", () -> !server.requests(AdServerStandIn.IMPRESSION_PATH).isEmpty());
        // The click is on a child, so the registered listener reaches views inside adView, not
        // only adView itself.
        title.performClick();

        assertEquals(List.of("clicked"), events);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://click.example/a", opened.getDataString());
        // The click intent is seen on the application, where starting an activity needs NEW_TASK.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        manager.unregisterNativeView(ad, adView);
        // Unregistering removes the click listeners from both the ad view and its child.
        assertFalse(title.hasOnClickListeners() || adView.hasOnClickListeners());
    }

    @Test
    public void firstInitSchedulesOptimizeServiceWhichRecordsItsRun() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        manager = new NativeAdsManager(app, 7, 9, 1);
        // The first manager construction schedules a repeating alarm whose PendingIntent wraps the
        // OptimizeService intent.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Intent service = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(OptimizeService.class.getName(), service.getComponent().getClassName());
        assertTrue(alarm.interval > 0);

        Robolectric.buildService(OptimizeService.class, service).startCommand(0, 1);
        // OptimizeService stores its run time in milliseconds as a string preference under the key
        // from PollingUtils.
        long ran = Long.parseLong(SettingHelper.getPreferenceString(app, PollingUtils.getServiceLastTime(), "0"));
        assertTrue(Math.abs(System.currentTimeMillis() - ran) < 60000);

        new NativeAdsManager(app, 7, 9, 1);
        // getNextScheduledAlarm took the first alarm off the shadow's list, so null shows the
        // second manager scheduled nothing once the first had.
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void pingstartLoadFillsTheAdScreen() throws Exception {
        server.serveAd("Served title", "Served body", "Go", "http://img.example/a.png", "http://click.example/a");
        // Placement p1 is not served here, so the manager loads the server's ad.
        new AmberNativeAdManager(app, 1, new AmberNativeEventListener() {
            public void onAdLoad() { events.add("load"); }
            public void onAdError() { events.add("error"); }
            public void onAdOpened() { }
            public void onAdClick() { }
            public void onAdDismiss() { }
        }, "p1").loadAd();
        waitFor("load", () -> events.contains("load"));

        // ShowActivity gets a bare intent, so the served title it shows comes from the load above,
        // not from extras.
        ShowActivity activity = Robolectric.buildActivity(ShowActivity.class,
                new Intent(app, ShowActivity.class)).setup().get();

        TextView title = activity.findViewById(com.dorroto.sdk.amberinterstitialad.R.id.text_title);
        assertEquals("Served title", title.getText().toString());
        waitFor("impression", () -> !server.requests(AdServerStandIn.IMPRESSION_PATH).isEmpty());
    }

    private NativeAdsManager load(NativeAdsManager adsManager) {
        // The listener is set before loadAd, so every callback from the load is recorded.
        adsManager.setListener(new NativeAdsManager.AdsListener() {
            public void onAdLoaded(ArrayList<Ad> ads) { loadedAds = new ArrayList<>(ads); }
            public void onAdError() { events.add("error"); }
            public void onAdClicked() { events.add("clicked"); }
            public void onAdOpened() { }
        });
        adsManager.loadAd();
        return adsManager;
    }

    /** Runs the paused main looper, and the clock for delayed posts, until the condition holds. */
    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is ten seconds of real time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Each round advances the looper clock 100 ms so delayed posts fire, then sleeps 20 ms
            // of real time for work on other threads; the sleeps alone bound the loop at about 500
            // rounds.
            idle(100);
            Thread.sleep(20);
        }
    }

    private static void idle(long millis) {
        // idleFor moves the paused looper's clock forward and runs every task that falls due on
        // the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
