/*
 * Builds Task objects for the caller's queue, and also runs posted Runnables in posting order on a
 * single daemon thread owned by each manager instance. Tasks built here run on their queue's
 * executor, not on this thread.
 */
package com.kochava.core.task.manager.internal;

import androidx.annotation.NonNull;

import com.kochava.core.task.action.internal.TaskActionWrapper;
import com.kochava.core.task.internal.Task;
import com.kochava.core.task.internal.TaskCompletedListener;
import com.kochava.core.task.internal.TaskQueue;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * TaskManagerApi with one daemon thread of its own for posted work.
 */
public final class TaskManager
		implements TaskManagerApi
{
	/**
	 * There is one executor per manager instance, so every TaskManager.build adds its own thread
	 * once work is posted.
	 */
	@NonNull
	private final ExecutorService thread = Executors.newSingleThreadExecutor( new ThreadFactory()
	{
		@Override
		public final Thread newThread( @NonNull final Runnable runnable )
		{
			final Thread out = new Thread( runnable, "kochava-manager" );
			out.setDaemon( true );
			return out;
		}
	} );
	
	private TaskManager()
	{
	}
	
	@NonNull
	public static TaskManager build()
	{
		return new TaskManager();
	}
	
	@NonNull
	@Override
	public final Task buildTask( @NonNull final TaskQueue queue, @NonNull final TaskActionWrapper action )
	{
		// The task is not scheduled yet; the caller must call start or startDelayed.
		return new Task( queue, action, null );
	}
	
	@NonNull
	public final Task buildTaskWithCallback( @NonNull final TaskQueue queue, @NonNull final TaskActionWrapper action, @NonNull final TaskCompletedListener listener )
	{
		return new Task( queue, action, listener );
	}
	
	public final void post( @NonNull final Runnable runnable )
	{
		thread.execute( runnable );
	}
}
