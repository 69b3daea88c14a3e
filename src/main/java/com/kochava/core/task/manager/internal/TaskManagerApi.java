/*
 * Declares how callers get a task for a queue without seeing the manager's own thread or
 * callbacks.
 */
package com.kochava.core.task.manager.internal;

import androidx.annotation.NonNull;

import com.kochava.core.task.action.internal.TaskActionWrapper;
import com.kochava.core.task.internal.Task;
import com.kochava.core.task.internal.TaskQueue;

/**
 * Builds tasks on queues.
 */
public interface TaskManagerApi
{
	@NonNull
	Task buildTask( @NonNull TaskQueue queue, @NonNull TaskActionWrapper action );
}
