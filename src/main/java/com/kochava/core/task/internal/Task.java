/*
 * Schedules a wrapped action on its queue's single thread and hands the result to an optional
 * listener. startDelayed and cancel share the future field under the task's lock.
 */
package com.kochava.core.task.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.task.action.internal.TaskActionWrapper;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * An action run on its queue's thread, which can be started again after it ran or was cancelled.
 */
public final class Task
{
	@NonNull
	private final TaskQueue queue;
	@NonNull
	private final TaskActionWrapper action;
	@Nullable
	private final TaskCompletedListener listener;
	/**
	 * Holds only the most recent schedule; null before the first start and after cancel.
	 */
	@Nullable
	private Future<?> future = null;
	
	public Task( @NonNull final TaskQueue queue, @NonNull final TaskActionWrapper action, @Nullable final TaskCompletedListener listener )
	{
		this.queue = queue;
		this.action = action;
		this.listener = listener;
	}
	
	public final void start()
	{
		startDelayed( 0 );
	}
	
	/**
	 * Runs the action after the delay.
	 */
	public final synchronized void startDelayed( final long millis )
	{
		// A start before the earlier run begins schedules a second run and overwrites the future,
		// so cancel then drops only the newer one.
		future = queue.executor.schedule( new Runnable()
		{
			@Override
			public final void run()
			{
				Task.this.run();
			}
		}, millis, TimeUnit.MILLISECONDS );
	}
	
	/**
	 * Drops a run not yet started; a run in progress is not interrupted.
	 */
	public final synchronized void cancel()
	{
		if ( future != null )
		{
			future.cancel( false );
			future = null;
		}
	}
	
	private void run()
	{
		// No lock is held here, so the listener may start or cancel this task again.
		final boolean succeeded = action.run();
		if ( listener != null )
		{
			// Passes this task, so the listener can call start again to repeat the action.
			listener.onTaskCompleted( succeeded, this );
		}
	}
}
