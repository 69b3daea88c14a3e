/*
 * Starts the game screen and, after the engine activity's own setup, points the analytics manager,
 * the ad manager's context and the review helper at this activity.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's launcher activity. onCreate sets up what the managers need before their first use.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseManager.init(this);
        // AppOpenAdApplication.show() casts this context to AppActivity.
        AdManager.getInstance().context = this;
        Review.getInstance().init(this);
    }
}
