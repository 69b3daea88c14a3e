// Stand-in for Firebase Remote Config: its servers are not available here, so the in-app
// defaults (an XML resource) are the active values.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, String> values = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * No server to fetch from: the settings have nothing to apply to.
     */
    public void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) { }

    /**
     * Reads a defaults file: defaultsMap of entries, each with a key and a value.
     */
    public void setDefaultsAsync(int resourceId) {
        XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(resourceId);
        // Each call replaces every default read before, and reading finishes before the call
        // returns, while Firebase loads defaults in the background and hands back a Task.
        values.clear();
        try {
            String key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if (parser.getName().equals("key")) {
                    key = parser.nextText();
                } else if (parser.getName().equals("value")) {
                    values.put(key, parser.nextText());
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException(e);
        } finally {
            parser.close();
        }
    }

    /**
     * No server to fetch from: the defaults stay active.
     */
    public void fetchAndActivate() { }

    public String getString(String key) {
        return values.getOrDefault(key, "");
    }
}
