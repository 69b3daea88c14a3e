/*
 * Static factory for payload queue objects; the private constructor forces callers through build.
 */
package com.kochava.tracker.payload.internal;

import android.content.Context;

import androidx.annotation.NonNull;

import com.kochava.core.task.manager.internal.TaskManagerApi;

/**
 * A named payload queue; the profile only builds these.
 */
public final class PayloadQueue
        implements PayloadQueueApi
{
    private PayloadQueue()
    {
    }

    @NonNull
    public static PayloadQueueApi build(@NonNull final Context context, @NonNull final TaskManagerApi taskManager, @NonNull final String name, final int maxLength)
    {
        // Each call gives a new instance, so two builds with the same name are distinct objects.
        return new PayloadQueue();
    }
}
