/*
 * Checks the tracker profile under Robolectric. A loaded profile gives every queue and state part,
 * and a getter on an unloaded one throws. Values set through one profile are read by the next over
 * the same preferences. The load-time migration is also covered. Each profile is built with a
 * start time, which is stored as install and first launch time only when limit ad tracking is set.
 */
package com.kochava.tracker.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.kochava.core.json.SafeJsonObject;
import com.kochava.core.profile.internal.ProfileLoadException;
import com.kochava.core.task.manager.internal.TaskManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// A plain Application, so the app's own tracker start does not share these preferences.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackerProfileTest
{
    /**
     * Every profile is built on the same application context, so profiles within one test read and
     * write the same preferences.
     */
    private static TrackerProfileInterface create(final long startTime)
    {
        return TrackerProfile.create(RuntimeEnvironment.getApplication(), TaskManager.build(), startTime);
    }

    private static TrackerProfileInterface loaded(final long startTime)
    {
        final TrackerProfileInterface profile = create(startTime);
        profile.load();
        return profile;
    }

    @Test
    public void loadGivesEveryQueueAndState() throws Exception
    {
        final TrackerProfileInterface p = loaded(100);
        for (final Object part : new Object[] {p.getEventsQueue(), p.getUpdatesQueue(), p.getIdentityLinkQueue(),
                p.getTokenQueue(), p.getSessionQueue(), p.getClicksQueue(), p.getDeviceState(), p.getStatusModule(),
                p.getSessionState(), p.getPayloadState(), p.getSessionSettings(), p.getPrivacyState()}) {
            assertNotNull(part);
        }
    }

    @Test(expected = ProfileLoadException.class)
    public void getterOfUnloadedProfileThrowsAfterItsWait() throws Exception
    {
        // load was never called, so the getter throws ProfileLoadException.
        create(100).getEventsQueue();
    }

    @Test
    public void setValuesAreReadBackByANewProfileUnderSharedKeys() throws Exception
    {
        final TrackerProfileInterface first = loaded(100);
        // A fresh profile reports its own start time as the last install time.
        assertEquals(100, first.getDeviceState().getLastInstallTime());
        assertFalse(first.getSessionSettings().hasSession());
        first.getDeviceState().setInstallTime(5);
        first.getSessionSettings().setToken("token");
        first.getSessionSettings().setSessionStart(7);
        first.getSessionState().setLaunchInfo(SafeJsonObject.parseOrEmpty("{\"a\":1}"));
        first.getStatusModule().setEnabled(true);

        final TrackerProfileInterface second = loaded(200);
        // The second profile reads what the first stored, so install time 5 wins over its own
        // start time 200.
        assertEquals(5, second.getDeviceState().getLastInstallTime());
        assertEquals("token", second.getSessionSettings().getSessionToken());
        // The token and session start set above are enough for hasSession to be true.
        assertTrue(second.getSessionSettings().hasSession());
        assertEquals(1, (int) second.getSessionState().getLaunchInfo().optInteger("a", 0));
        assertTrue(second.getStatusModule().isEnabled());
        // Only the status module's flag was set; the session state keeps its own enabled flag,
        // still false.
        assertFalse(second.getSessionState().isEnabled());
    }

    @Test
    public void migrationFillsMissingTimesOnlyWithLimitAdTracking() throws Exception
    {
        final TrackerProfileInterface without = loaded(200);
        assertEquals(0, without.getSessionState().getFirstLaunchTime());
        assertFalse(without.getSessionSettings().hasSession());
        // Without limit ad tracking nothing is stored: first launch stays 0, there is no session,
        // and each new profile reports its own start time, here 300, as install time.
        assertEquals(300, loaded(300).getDeviceState().getLastInstallTime());

        // The flag goes to storage at once, so the next profile's load sees it and stores its
        // start time 400 as install and first launch time and starts a session.
        without.getDeviceState().setLimitAdTracking(true);
        final TrackerProfileInterface with = loaded(400);
        assertEquals(400, with.getSessionState().getFirstLaunchTime());
        assertTrue(with.getSessionSettings().hasSession());

        // Times already held stay.
        final TrackerProfileInterface later = loaded(500);
        assertEquals(400, later.getDeviceState().getLastInstallTime());
        assertEquals(400, later.getSessionState().getFirstLaunchTime());
    }
}
