package com.kochava.tracker.module.base;

import androidx.annotation.Nullable;

import com.kochava.core.task.manager.internal.TaskManagerApi;

/**
 * Internal only.
 * <p>
 * Describes a module that provides a task manager.
 */
public interface ModuleProvider
{
    /**
     * Provides the task manager of this module.
     *
     * @return The task manager.
     */
    @Nullable
    TaskManagerApi getTaskManager();
}
