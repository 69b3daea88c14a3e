/*
 * Runs the game's start under Robolectric and prints every captured log line as tag: message, to
 * be read by hand rather than checked.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.CountDownLatch;

/**
 * The host's part of the start: Robolectric creates the application, then this launches AppActivity
 * as Android's launcher does and prints the app's log. Not a test; the README gives its command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws InterruptedException {
        Robolectric.buildActivity(AppActivity.class).setup();
        // Idling the main looper runs the work the start posted there, such as the first ad load.
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch glThread = new CountDownLatch(1);
        // The latch is counted down on the GL thread after the events posted before it, so once
        // await returns those events have run and are in the log.
        Cocos2dxHelper.runOnGLThread(glThread::countDown);
        glThread.await();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
    }
}
