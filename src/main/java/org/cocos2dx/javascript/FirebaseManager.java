/*
 * Holds Firebase Remote Config and Analytics in static fields. init must run first: it stores the
 * context that Analystics.init reads, then configures remote config and starts a fetch. Before
 * init, every read and log call works on a null field.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.vnstartllc.blockjig.R;

public class FirebaseManager {
    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
        Analystics.init();
        RemoteConfig.init();
    }

    public static class RemoteConfig {
        private static FirebaseRemoteConfig mFirebaseRemoteConfig;

        public static void init() {
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(1800)
                    .build();
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config);
            RemoteConfig.fetchConfig();
        }

        private static void fetchConfig() {
            // The returned task is not awaited, so reads made right after startup can still see
            // the defaults.
            mFirebaseRemoteConfig.fetchAndActivate();
        }

        public static String getRemoteConfig(String key) {
            return mFirebaseRemoteConfig.getString(key);
        }
    }

    public static class Analystics {
        private static FirebaseAnalytics mFirebaseAnalytics;
        public static void init() {
            mFirebaseAnalytics =  FirebaseAnalytics.getInstance(mContext);
        }

        public static void LogTroasFirebaseAdRevenueEvent(float revenue, String currency) {
            Bundle params = new Bundle();
            // Revenue is stored as a double under "value", alongside the currency code.
            params.putDouble("value", revenue);
            params.putString("currency", currency);
            mFirebaseAnalytics.logEvent("Daily_Ads_Revenue", params);
        }

        public static void logEvent(String eventName, Bundle params) {
            mFirebaseAnalytics.logEvent(eventName, params);
        }
    }
}
