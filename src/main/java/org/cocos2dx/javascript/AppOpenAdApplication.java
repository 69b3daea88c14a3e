/*
 * Sets up the Google Mobile Ads SDK, its test-device configuration and Kochava tracking when the
 * process starts, then builds the single AppOpenManager that loads and shows app-open ads. The
 * manager follows the current activity through activity lifecycle callbacks and watches the whole
 * process through ProcessLifecycleOwner. On each process start it emits 'app-resume' into the
 * JavaScript engine. Script code calls show(), which moves to the UI thread and runs
 * showAdIfAllowed; that method needs the remote config to allow the ad, then shows a cached ad
 * younger than four hours or else starts a load. Loads walk a list of unit ids, moving to the next
 * index on failure, and every dismissal or show failure clears the cached ad and reloads from
 * index 0, so the cached ad, the loading and showing flags and the load time are shared by all
 * these paths.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class AppOpenAdApplication extends Application {

    /**
     * Keeps the manager alive for the application's lifetime; other code reaches it through the
     * static AppOpenManager.getInstance instead.
     */
    private AppOpenManager appOpenManager;
    /**
     * Casts AdManager's context to AppActivity, so AdManager must hold an AppActivity, and relies
     * on onCreate having built the manager, since getInstance returns null before that.
     */
    public static void show() {
        AppActivity appActivity = (AppActivity) AdManager.getInstance().context;
        appActivity.runOnUiThread(() -> AppOpenManager.getInstance().showAdIfAllowed());
    }

    @Override
    public void onCreate() {
        Log.d("AdMob", "AppOpenAdApplication.onCreate");
        super.onCreate();

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.d("AdMob", "onInitializationComplete:");
            }
        });

        // Requests from devices with these ids are served test ads; this is set before the manager
        // is constructed so that the manager's first load already uses it.
        List<String> testDeviceIds = Arrays.asList("EAE91E252D9AB2BF952BC9323ED2F3AF", "F32B2BB78985180024D5111907A8FBCA");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        // Construction registers the lifecycle hooks and immediately starts the first load, which
        // is why it follows the request configuration.
        appOpenManager = new AppOpenManager(this);
        // Kochava is started with the application context, not an activity.
        KochavaManager.getInstance().init(getApplicationContext());
    }

    /**
     * AppOpenManager
     */
    static class AppOpenManager implements LifecycleObserver, ActivityLifecycleCallbacks {

        /**
         * Set by the constructor, so it stays null until AppOpenAdApplication.onCreate runs; a
         * second construction would replace it.
         */
        public static AppOpenManager instance = null;
        /**
         * Static and shared; the list order is the fallback order used by loadAdAt, and entries
         * are only appended, so a duplicate id is kept and tried again.
         */
        private static ArrayList<String> adUnitIds = new ArrayList<String>();

        /**
         * The cached ad: set on a successful load, cleared when it is dismissed or fails to show.
         */
        private AppOpenAd appOpenAd = null;
        private AppOpenAd.AppOpenAdLoadCallback loadCallback;

        private final AppOpenAdApplication application;
        /**
         * Latest started or resumed activity, which is the one showAd presents on; it is frozen
         * while an ad shows and cleared when any activity is destroyed.
         */
        private Activity currentActivity;

        /**
         * Stops a second load from starting while one is in flight; both load paths set it before
         * the asynchronous call and clear it in either callback.
         */
        private boolean isLoading = false;
        /**
         * While true, a second show is refused and currentActivity is not replaced by the ad's own
         * activity.
         */
        private boolean isShowing = false;
        /**
         * Wall-clock milliseconds of the last successful load; 0 before any load, which makes any
         * age check fail.
         */
        private long loadTime = 0;
        private long pausedTime = 0;

        public AppOpenManager(AppOpenAdApplication application) {
            this.application = application;
            // Activity callbacks keep currentActivity up to date, and the process observer
            // triggers onStart; both are registered before the first load starts.
            this.application.registerActivityLifecycleCallbacks(this);
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

            instance = this;

            // The first load uses this fixed unit id through loadAd, which has no fallback; later
            // loads use the id list.
            this.loadAd("ca-app-pub-0000000000000000/0000000000");
        }

        /**
         * Checks whether the ad was loaded less than the given number of hours ago.
         */
        private boolean isLoadedWithinHours(long hours) {
            // Age in wall-clock milliseconds. For hours = 4 the limit is 14,400,000 ms: an ad
            // loaded 14,340,000 ms ago passes, one exactly four hours old fails because the
            // comparison is strict, and loadTime 0 always fails.
            long dateDifference = (new Date()).getTime() - this.loadTime;
            long numMilliSecondsPerHour = 3600000L;

            return dateDifference < (numMilliSecondsPerHour * hours);
        }

        /**
         * Builds the request used for loading an ad
         */
        private AdRequest buildAdRequest() {
            return new AdRequest.Builder().build();
        }

        /**
         * Singleton of AppOpenManager
         */
        public static AppOpenManager getInstance() {
            return instance;
        }

        /**
         * Add an ad id to the list to load multiple ads
         */
        public void addAdUnitId(String adUnitId) {
            // The new id is loaded at once only when nothing is loading and no fresh ad is cached;
            // e.g. with two ids already listed, adding a third loads index 2.
            adUnitIds.add(adUnitId);

            if (!this.isLoading && !this.isAdAvailable()) {
                this.loadAdAt(adUnitIds.size() - 1);
            }
        }

        /**
         * Loads the ad unit at the given index, moving on to the next one if loading fails.
         */
        public void loadAdAt(final int index) {
            // Do not load ad if there is an unused ad, one is already loading or the index is out of range.
            if (this.isLoading || this.isAdAvailable() || index >= adUnitIds.size()) {
                // An index equal to the list size ends a fallback chain here; a negative index is
                // not caught and reaches get.
                return;
            }

            String adUnitId = adUnitIds.get(index);
            // Set before the asynchronous load, so another call arriving before a callback returns
            // early at the guard above.
            this.isLoading = true;

            this.loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    appOpenAd = ad;
                    // Timestamp that isAdAvailable measures the four-hour limit against.
                    loadTime = (new Date()).getTime();
                    isLoading = false;
                    AdManager.getInstance().onAdLoaded("appopen");
                    // Attached to each freshly loaded ad; the listener keeps the unit id of the
                    // index it was loaded from for the analytics event.
                    appOpenAd.setOnPaidEventListener(new OnPaidEventListener() {
                        @Override
                        public void onPaidEvent(AdValue adValue) {
                            Bundle params = new Bundle();
                            Long valuemicros = adValue.getValueMicros();
                            params.putString("valuemicros", String.valueOf(valuemicros));
                            params.putString("currency", adValue.getCurrencyCode());
                            params.putString("precision", String.valueOf(adValue.getPrecisionType()));
                            params.putString("adunitid", adUnitId);
                            params.putString("network", appOpenAd.getResponseInfo().getMediationAdapterClassName());
                            FirebaseManager.Analystics.logEvent("paid_ad_impression", params);
                            // Micros divided by 10^6 gives currency units, e.g. 1,250,000 micros
                            // becomes 1.25, narrowed to float for the revenue log.
                            AdManager.getInstance().logRevenueEvent((float)(valuemicros / Math.pow(10, 6)), adValue.getCurrencyCode());
                        }
                    });
                    Log.d("AdMob", String.format("AppOpenAd loaded: %d, %s", index, adUnitId));
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.d("AdMob", "AppOpenAd onAdFailedToLoad: " + adUnitId);
                    // Cleared before recursing, otherwise the next loadAdAt call would return at
                    // its isLoading guard.
                    isLoading = false;
                    AdManager.getInstance().onAdFailedToLoad("appopen", loadAdError);
                    // Tries the next id; with three ids, failures at 0, 1 and 2 end with
                    // loadAdAt(3), which returns without loading.
                    loadAdAt(index + 1);
                }
            };

            AdRequest request = this.buildAdRequest();
            // Loads with the application as context and portrait orientation; the result arrives
            // only through loadCallback.
            AppOpenAd.load(this.application, adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, this.loadCallback);
            Log.d("AdMob", "AppOpenAd loading: " + index);
        }

        /**
         * Load Ad for given adUnitId
         */
        public void loadAd(String adUnitId) {
            // Do not load ad if there is an unused ad or one is already loading.
            if (this.isLoading || this.isAdAvailable()) {
                // Same guard as loadAdAt, minus the index check, since the id is passed in
                // directly.
                return;
            }

            this.isLoading = true;

            this.loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    appOpenAd = ad;
                    loadTime = (new Date()).getTime();
                    isLoading = false;
                    AdManager.getInstance().onAdLoaded("appopen");
                    appOpenAd.setOnPaidEventListener(new OnPaidEventListener() {
                        @Override
                        public void onPaidEvent(AdValue adValue) {
                            Bundle params = new Bundle();
                            Long valuemicros = adValue.getValueMicros();
                            params.putString("valuemicros", String.valueOf(valuemicros));
                            params.putString("currency", adValue.getCurrencyCode());
                            params.putString("precision", String.valueOf(adValue.getPrecisionType()));
                            params.putString("adunitid", adUnitId);
                            params.putString("network", appOpenAd.getResponseInfo().getMediationAdapterClassName());
                            FirebaseManager.Analystics.logEvent("paid_ad_impression", params);
                            AdManager.getInstance().logRevenueEvent((float)(valuemicros / Math.pow(10, 6)), adValue.getCurrencyCode());
                        }
                    });
                    Log.d("AdMob", "AppOpenAd loaded: " + adUnitId);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.d("AdMob", "AppOpenAd onAdFailedToLoad: " + adUnitId);
                    isLoading = false;
                    // Unlike loadAdAt, a failure here does not move on to any other id; the next
                    // attempt waits for a later load call.
                    AdManager.getInstance().onAdFailedToLoad("appopen", loadAdError);
                }
            };

            AdRequest request = this.buildAdRequest();
            AppOpenAd.load(this.application, adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, this.loadCallback);
            Log.d("AdMob", "AppOpenAd loading: " + adUnitId);
        }

        /**
         * Utility method that checks if ad exists and can be shown.
         */
        public boolean isAdAvailable() {
            // An expired ad stays referenced but counts as unavailable, so the load guards let a
            // new load replace it.
            return this.appOpenAd != null && this.isLoadedWithinHours(4);
        }

        /**
         * Show the ad with the given content callback.
         */
        private void showAd(FullScreenContentCallback fullScreenContentCallback) {
            // The callback is attached before show, and isShowing is set before it, so the
            // lifecycle callbacks fired by the ad's activity do not overwrite currentActivity.
            this.appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            this.isShowing = true;
            this.appOpenAd.show(this.currentActivity);
        }

        /**
         * Show Ad if remote config allows it and no other ad is showing
         */
        public void showAdIfAllowed() {
            // Expects JSON such as {"openapp":{"show":true}}; a missing key, a false flag or text
            // that does not parse returns without showing and without loading.
            String adConfig = FirebaseManager.RemoteConfig.getRemoteConfig("admob_config");
            try {
                JSONObject jsonObject = new JSONObject(adConfig);
                if (!jsonObject.has("openapp")) return;
                jsonObject = jsonObject.getJSONObject("openapp");
                if (!jsonObject.has("show")) return;
                Boolean shouldShow = jsonObject.getBoolean("show");
                if (!shouldShow) return;
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

            // Skips while this ad or any other full-screen ad tracked by AdManager is on screen.
            if (this.isShowing || AdManager.getInstance().isShowingFullScreen) return;
            // Also returns when currentActivity is null, e.g. after an activity was destroyed and
            // none has started since.
            if (!(this.currentActivity instanceof AppActivity)) return;

            if (this.isAdAvailable()) {
                Log.d("AdMob", "Will show ad.");
                FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Set the reference to null so isAdAvailable() returns false.
                        appOpenAd = null;
                        isShowing = false;
                        AdManager.getInstance().onAdClosed("appopen");
                        // Reloads from the start of the list; this works only because the cached
                        // ad was cleared just before, since loadAdAt returns early while
                        // isAdAvailable is true.
                        loadAdAt(0);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        isShowing = false;
                        // Cleared as on dismissal, so that the reload below can start and a failed
                        // ad is never shown twice.
                        appOpenAd = null;
                        AdManager.getInstance().onAdFailedToShow("appopen", adError);
                        loadAdAt(0);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        AdManager.getInstance().onAdOpened("appopen");
                    }
                };
                AppActivity appActivity = (AppActivity) this.currentActivity;
                // showAd touches the ad and the activity, so it is posted to the UI thread even
                // when the caller is already on it.
                appActivity.runOnUiThread(() -> this.showAd(fullScreenContentCallback));
            }
            else {
                Log.d("AdMob", "Can not show ad.");
                // With no fresh ad, a load starts from index 0 so that a later call can show; with
                // an empty id list this returns at once.
                loadAdAt(0);
            }
        }

        /**
         * ActivityLifecycleCallback
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) { }

        @Override
        public void onActivityStarted(Activity activity) {
            if (this.isShowing) return;
            Log.d("AdMob", "onActivityStarted " + activity.toString());
            this.currentActivity = activity;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (this.isShowing) return;
            Log.d("AdMob", "onActivityResumed " + activity.toString());
            // Resume repeats the start logic, so the newest foreground activity wins.
            this.currentActivity = activity;
        }

        @Override
        public void onActivityStopped(Activity activity) { }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activity instanceof AppActivity) {
                Log.d("AdMob", "onActivityPaused " + activity.toString());
                // Recorded only for AppActivity pauses, so other activities such as the ad's own
                // do not change it.
                this.pausedTime = (new Date()).getTime();
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Cleared whichever activity is destroyed, even if it is not the current one; showing
            // then waits until an activity starts or resumes again.
            this.currentActivity = null;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) { }

        /**
         * LifecycleObserver
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onStart() {
            // Fires when the whole process comes to the foreground; currentActivity is
            // dereferenced for the log, so it must already be set here.
            Log.d("AdMob", "AppOpenManager.onStart" + ": " + this.currentActivity.toString());
            if (!(this.currentActivity instanceof AppActivity)) return;
            if (AdManager.getInstance().isShowingFullScreen) return;
            // The script is evaluated on the GL thread, where the JavaScript engine runs, and only
            // when the foreground activity is AppActivity and no full-screen ad is showing.
            Cocos2dxHelper.runOnGLThread(()->Cocos2dxJavascriptJavaBridge.evalString("cc.systemEvent.emit('app-resume');"));
        }
    }
}
