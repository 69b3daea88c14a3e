/*
 * Process-wide entry point that, on start, keeps the app GUID, builds a task manager and a tracker
 * profile, and begins loading that profile in the background.
 */
package com.kochava.tracker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.task.manager.internal.TaskManager;
import com.kochava.core.util.internal.TimeUtil;
import com.kochava.tracker.profile.TrackerProfile;
import com.kochava.tracker.profile.TrackerProfileInterface;

/**
 * The tracker; one instance per process.
 */
public final class Tracker
{
    private static final Tracker INSTANCE = new Tracker();

    @Nullable private String appGuid;
    @Nullable private TaskManager taskManager;
    @Nullable private TrackerProfileInterface profile;

    private Tracker()
    {
    }

    @NonNull
    public static Tracker getInstance()
    {
        return INSTANCE;
    }

    /**
     * Keeps the app GUID and starts loading the tracker profile in the background.
     */
    public synchronized void startWithAppGuid(@NonNull final Context context, @NonNull final String appGuid)
    {
        // Each call replaces the GUID, manager and profile, so a second start begins a fresh load
        // with a new time.
        this.appGuid = appGuid;
        taskManager = TaskManager.build();
        // The application context outlives any activity passed in; the current time is captured
        // once here and passed to the profile.
        profile = TrackerProfile.create(context.getApplicationContext(), taskManager, TimeUtil.now());
        profile.load();
    }
}
