/*
 * Lazily creates one shared instance whose init starts the Kochava tracker with the given context
 * and the app GUID set in init.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.util.Log;

import com.kochava.tracker.Tracker;

public class KochavaManager {
    public static KochavaManager _instance;
    public Context context;

    public static KochavaManager getInstance() {
        if (_instance == null) {
            _instance = new KochavaManager();
        }

        return _instance;
    }

    public void init(Context context) {
        Log.d("AdMob", "init");
        this.context = context;
        final String kochavaAppId = "YOUR_KOCHAVA_APP_GUID";
        final Tracker tracker = Tracker.getInstance();
        // Starts tracking with the stored context; it is called from AppOpenAdApplication.onCreate
        // with the application context.
        tracker.startWithAppGuid(this.context, kochavaAppId);
    }
}
