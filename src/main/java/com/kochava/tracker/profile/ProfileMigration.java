/*
 * Fills in start times that the three states lack, writing only where the checks find none, so
 * running it on every start leaves existing values alone.
 */
package com.kochava.tracker.profile;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Brings loaded states up to the current start: a state that holds no time yet takes the start
 * time.
 */
final class ProfileMigration
{
    /**
     * The device install time reads startTime while none is stored, so reading startTime there
     * means no time yet; storing it keeps it for later starts. The first launch time holds no time
     * while it is 0, and the session settings while they have no session.
     */
    static void migrate(@NonNull final Context context, final long startTime,
            @NonNull final DeviceState deviceState,
            @NonNull final SessionState sessionState,
            @NonNull final SessionSettings sessionSettings)
    {
        // With a start of 5000 and no stored time, the read gives 5000 and it is stored; a later
        // start of 9000 reads 5000 and skips the write.
        if (deviceState.getLastInstallTime() == startTime) {
            deviceState.setInstallTime(startTime);
        }
        if (sessionState.getFirstLaunchTime() == 0) {
            sessionState.setFirstLaunchTime(startTime);
        }
        // hasSession needs a start above 0, so a startTime of 0 leaves it unset.
        if (!sessionSettings.hasSession()) {
            sessionSettings.setSessionStart(startTime);
        }
    }
}
