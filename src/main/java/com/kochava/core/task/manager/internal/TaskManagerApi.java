package com.kochava.core.task.manager.internal;

import androidx.annotation.NonNull;

import com.kochava.core.task.action.internal.TaskActionWrapper;
import com.kochava.core.task.internal.Task;
import com.kochava.core.task.internal.TaskCompletedListener;
import com.kochava.core.task.internal.TaskQueue;

/**
 * Builds tasks on queues and runs posted work on the manager's own thread.
 */
public interface TaskManagerApi
{
	@NonNull
	Task buildTask( @NonNull TaskQueue queue, @NonNull TaskActionWrapper action );
	
	@NonNull
	Task buildTaskWithCallback( @NonNull TaskQueue queue, @NonNull TaskActionWrapper action, @NonNull TaskCompletedListener listener );
	
	/**
	 * Runs the runnable soon on the manager's thread, never inside this call.
	 */
	void post( @NonNull Runnable runnable );
}
