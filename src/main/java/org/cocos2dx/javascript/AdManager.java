/*
 * Relays ad lifecycle callbacks to the game script as named system events, and passes ad revenue
 * on to the analytics helper. One lazily created instance is shared through getInstance. Every
 * event method, whatever the ad type, builds a one-line script call and posts it to the GL thread.
 * The two failure callbacks first log the error's message under the AdMob tag.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Tells the game script of ad events and hands ad revenue on to analytics.
 */
public class AdManager {
    public static AdManager _instance;
    /**
     * Set to the AppActivity by its onCreate.
     */
    public Context context;
    /**
     * True only while one of AdManager's own full-screen ads is up; this code has none.
     */
    public boolean isShowingFullScreen = false;

    public static AdManager getInstance() {
        if (_instance == null) {
            _instance = new AdManager();
        }

        return _instance;
    }

    public void logRevenueEvent(float revenue, String currency) {
        // Revenue and currency are passed on unchanged; any conversion or event naming happens in
        // the analytics helper.
        FirebaseManager.Analystics.LogTroasFirebaseAdRevenueEvent(revenue, currency);
    }

    public void onAdLoaded(String type) {
        emit("ad-loaded", type);
    }

    public void onAdFailedToLoad(String type, LoadAdError error) {
        Log.d("AdMob", type + " onAdFailedToLoad: " + error.getMessage());
        emit("ad-failed-to-load", type);
    }

    public void onAdOpened(String type) {
        emit("ad-opened", type);
    }

    public void onAdClosed(String type) {
        emit("ad-closed", type);
    }

    public void onAdFailedToShow(String type, AdError error) {
        Log.d("AdMob", type + " onAdFailedToShow: " + error.getMessage());
        emit("ad-failed-to-show", type);
    }

    /**
     * Script evaluation has to run on the GL thread.
     */
    private void emit(String event, String type) {
        // For a load of type appopen this builds cc.systemEvent.emit('ad-loaded', 'appopen'); with
        // event and type placed between single quotes as given.
        String script = "cc.systemEvent.emit('" + event + "', '" + type + "');";
        Cocos2dxHelper.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(script));
    }
}
