// Stand-in for the Cocos2d-x engine's Cocos2dxJavascriptJavaBridge: there is no script engine
// here, so each script goes to the log (tag JS).
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        Log.d("JS", script);
    }
}
