/*
 * Checks the app's glue code end to end under Robolectric: ad setup and the app-open ad's load,
 * fallback, show and reload, revenue logging, the resume event, push notifications and the review
 * prompt. What the code does is captured as log lines under tags such as AdMob, JS and FA, so most
 * assertions read those logs after draining the GL thread. The app-open manager's unit list and
 * the review info are statics that outlive a test, so they are reset before each one. idle runs
 * main-looper work such as ad loads.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.kochava.tracker.Tracker;
import com.kochava.tracker.profile.TrackerProfileInterface;

import org.cocos2dx.javascript.AppOpenAdApplication.AppOpenManager;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * The game glue's jobs, from the application's start that Robolectric runs for each test.
 */
@RunWith(RobolectricTestRunner.class)
public class GameGlueTest {
    /**
     * A unit id that loads, unlike the bad-unit ids below, which fail.
     */
    private static final String GOOD = "ca-app-pub-1234567890123456/1234567890";
    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3600000L;

    @Before
    public void clearStatics() throws Exception {
        ((List<?>) field(AppOpenManager.class, "adUnitIds")).clear();
        Review.reviewInfo = null;
    }

    private static Field declared(Object target, String name) throws Exception {
        // A Class target means a static field, read with a null receiver in field.
        Field field = (target instanceof Class ? (Class<?>) target : target.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static Object field(Object target, String name) throws Exception {
        return declared(target, name).get(target instanceof Class ? null : target);
    }

    private static void setField(Object target, String name, Object value) throws Exception {
        // For a static field the receiver is ignored, so a Class target works here too.
        declared(target, name).set(target, value);
    }

    private static AppOpenAd heldAd() throws Exception {
        return (AppOpenAd) field(AppOpenManager.getInstance(), "appOpenAd");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AppActivity launch() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * The messages logged under the tag, once the GL thread has run what was posted to it.
     */
    private static String logs(String tag) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        Cocos2dxHelper.runOnGLThread(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Returns every message logged under the tag since the test began, joined by newlines, so
        // endsWith checks the most recent ones.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.joining("\n"));
    }

    @Test
    public void appStartInitialisesAdsAndLoadsTheBuiltInUnit() throws Exception {
        // The application's start has set the ad request configuration before the test body runs.
        assertEquals(Arrays.asList("EA9199BF0306E8067583C80F6226993C", "F32B2BB78985180024D5111907A8FBCA"),
                MobileAds.getRequestConfiguration().getTestDeviceIds());
        assertTrue(logs("AdMob").contains("onInitializationComplete:"));
        // The built-in unit's load completes only when the main looper runs, so no ad is held
        // until idle.
        assertNull(heldAd());
        idle();
        assertNotNull(heldAd());
        assertEquals("cc.systemEvent.emit('ad-loaded', 'appopen');", logs("JS"));
    }

    @Test
    public void appStartLeavesTheTrackerProfileLoaded() throws Exception {
        // The tracker's profile is a private field, read by reflection; its last install time
        // equals the profile's own start time.
        TrackerProfileInterface profile = (TrackerProfileInterface) field(Tracker.getInstance(), "profile");
        assertEquals(field(profile, "startTime"), profile.getDeviceState().getLastInstallTime());
    }

    @Test
    public void gameScreenStartSetsUpTheManagers() throws Exception {
        AppActivity activity = launch();
        // launch ran onCreate, which set up remote config; the admob_config value allows the
        // app-open ad to show.
        assertEquals("{\"openapp\":{\"show\":true}}", FirebaseManager.RemoteConfig.getRemoteConfig("admob_config"));
        Bundle params = new Bundle();
        params.putString("level", "3");
        FirebaseManager.Analystics.logEvent("level_start", params);
        // Analytics events are logged under FA as the event name followed by the bundle's
        // contents.
        assertEquals("level_start {level=3}", logs("FA"));
        assertSame(activity, AdManager.getInstance().context);
        assertNotNull(Review.reviewInfo);
    }

    @Test
    public void aFailedUnitFallsBackToTheNextOne() throws Exception {
        idle();
        // Dropping the held ad means adding a unit starts a load at once.
        setField(AppOpenManager.getInstance(), "appOpenAd", null);
        AppOpenManager.getInstance().addAdUnitId("bad-unit");
        AppOpenManager.getInstance().addAdUnitId(GOOD);
        idle();
        // bad-unit at index 0 fails, and the manager moves on to GOOD at index 1, which loads; the
        // log line gives the index and the unit.
        assertTrue(logs("JS").endsWith("'ad-failed-to-load', 'appopen');\ncc.systemEvent.emit('ad-loaded', 'appopen');"));
        assertTrue(logs("AdMob").contains("AppOpenAd loaded: 1, " + GOOD));
    }

    @Test
    public void theFallbackStopsAtTheEndOfTheList() throws Exception {
        idle();
        setField(AppOpenManager.getInstance(), "appOpenAd", null);
        AppOpenManager.getInstance().addAdUnitId("bad-1");
        AppOpenManager.getInstance().addAdUnitId("bad-2");
        idle();
        // Both units fail, and index 2 is never tried because the list has only two entries.
        assertFalse(logs("AdMob").contains("AppOpenAd loading: 2"));
        assertNull(heldAd());
        // Nothing is left loading, so the next unit added loads at once.
        AppOpenManager.getInstance().addAdUnitId(GOOD);
        idle();
        // GOOD is appended at index 2 and loads.
        assertTrue(logs("AdMob").contains("AppOpenAd loaded: 2, " + GOOD));
    }

    @Test
    public void showShowsTheHeldAdOverTheGameAndReloadsAfterClose() throws Exception {
        launch();
        AppOpenManager.getInstance().addAdUnitId(GOOD);
        AppOpenAd ad = heldAd();
        // show works through the activity stored as the ad manager's context, which is why launch
        // comes first.
        AppOpenAdApplication.show();
        assertTrue(logs("JS").endsWith("cc.systemEvent.emit('ad-opened', 'appopen');"));
        ad.getFullScreenContentCallback().onAdDismissedFullScreenContent();
        idle();
        assertTrue(logs("JS").endsWith("'ad-closed', 'appopen');\ncc.systemEvent.emit('ad-loaded', 'appopen');"));
        // After the dismiss, the reload starts again from index 0, so a new ad object is held.
        assertTrue(logs("AdMob").contains("AppOpenAd loaded: 0, " + GOOD));
        assertNotSame(ad, heldAd());
    }

    @Test
    public void showNeedsTheConfigAFreshAdAndTheGameInFront() throws Exception {
        launch();
        AppOpenManager manager = AppOpenManager.getInstance();
        manager.addAdUnitId(GOOD);
        @SuppressWarnings("unchecked")
        Map<String, String> config = (Map<String, String>) field(FirebaseRemoteConfig.getInstance(), "values");
        // None of these configs, including one that is not JSON, has openapp.show true, so none of
        // them shows an ad.
        for (String value : new String[] {"{\"openapp\":{\"show\":false}}", "{\"openapp\":{}}", "{}", "no json"}) {
            config.put("admob_config", value);
            manager.showAdIfAllowed();
        }
        assertFalse(logs("AdMob").contains("show ad."));
        config.put("admob_config", "{\"openapp\":{\"show\":true}}");

        // An ad is fresh for four hours after its load.
        setField(manager, "loadTime", new Date().getTime() - 4 * HOUR + 60000);
        assertTrue(manager.isAdAvailable());
        // A plain Activity is now in front, which blocks the show although the config and the ad
        // allow it.
        Robolectric.buildActivity(Activity.class).setup();
        manager.showAdIfAllowed();
        assertFalse(logs("AdMob").contains("show ad."));

        launch();
        // Exactly four hours old is no longer fresh, so with the game in front the show is refused
        // and a new load starts from index 0.
        setField(manager, "loadTime", new Date().getTime() - 4 * HOUR);
        manager.showAdIfAllowed();
        assertTrue(logs("AdMob").endsWith("Can not show ad.\nAppOpenAd loading: 0"));
        assertFalse(logs("JS").contains("ad-opened"));
    }

    @Test
    public void aPaidEventLogsTheRevenue() throws Exception {
        launch();
        AppOpenAd ad = heldAd();
        AppOpenAdApplication.show();
        // 1250000 micros is logged twice: as paid_ad_impression with the raw fields, and as daily
        // revenue 1.25, the micros divided by one million.
        ad.getOnPaidEventListener().onPaidEvent(new AdValue(1, "USD", 1250000));
        assertEquals("paid_ad_impression {adunitid=ca-app-pub-0000000000000000/0000000000, currency=USD, "
                + "network=" + AppOpenAd.class.getName() + ", precision=1, valuemicros=1250000}\n"
                + "Daily_Ads_Revenue {currency=USD, value=1.25}", logs("FA"));
    }

    @Test
    public void comingToTheForegroundResumesTheGameOnlyWithItInFront() throws Exception {
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        // While another activity is in front the game gets no resume event; once that activity
        // stops and the game launches, app-resume is emitted.
        assertFalse(logs("JS").contains("app-resume"));
        other.pause().stop();
        launch();
        assertTrue(logs("JS").endsWith("cc.systemEvent.emit('app-resume');"));
    }

    @Test
    public void aPushMessageBecomesANotificationThatOpensTheGame() throws Exception {
        CustomFCM service = Robolectric.setupService(CustomFCM.class);
        // A data-only message posts no notification; only a message with a notification part does.
        service.onMessageReceived(new RemoteMessage("sender", Collections.singletonMap("level", "3"), null));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class))
                .getAllNotifications().isEmpty());
        service.onMessageReceived(new RemoteMessage("sender", Collections.emptyMap(),
                new RemoteMessage.Notification("Daily", "Come back")));
        Notification notification = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class))
                .getNotification(0);
        assertEquals("Daily", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Come back", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Posted on default_channel, with a content intent that opens AppActivity.
        assertEquals("default_channel", notification.getChannelId());
        assertEquals(AppActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        service.onNewToken("token-1");
        // A refreshed token is logged under the CustomFCM tag.
        assertTrue(logs("CustomFCM").endsWith("Refreshed token: token-1"));
    }

    @Test
    public void reviewLaunchesOnlyOnceTheInfoHasCome() throws Exception {
        Review.show();
        // Before launch no review info has arrived, so show only logs that; launch's init fetches
        // the info, and the next show launches the review.
        assertEquals("reviewInfo isNull", logs("REVIEW"));
        launch();
        Review.show();
        assertTrue(logs("REVIEW").startsWith("reviewInfo isNull\nLaunch Success"));
    }
}
