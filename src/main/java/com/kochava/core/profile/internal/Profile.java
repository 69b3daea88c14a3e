/*
 * Runs a subclass's loadProfile once on the IO task queue and lets other threads block, with a
 * timeout, until it finishes. load claims the single run through an atomic flag, and completion
 * releases a one-shot latch that waitUntilInitialized awaits.
 */
package com.kochava.core.profile.internal;

import android.content.Context;

import androidx.annotation.NonNull;

import com.kochava.core.task.action.internal.TaskAction;
import com.kochava.core.task.action.internal.TaskActionWrapper;
import com.kochava.core.task.internal.TaskQueue;
import com.kochava.core.task.manager.internal.TaskManagerApi;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Loads its contents once on the IO queue; callers wait until that is done.
 */
public abstract class Profile
		implements ProfileApi
{
	@NonNull
	protected final Context context;
	@NonNull
	protected final TaskManagerApi taskManager;
	
	private final AtomicBoolean loadStarted = new AtomicBoolean( false );
	private final CountDownLatch loaded = new CountDownLatch( 1 );
	
	public Profile( @NonNull final Context context, @NonNull final TaskManagerApi taskManager )
	{
		this.context = context;
		this.taskManager = taskManager;
	}
	
	@Override
	public final void load()
	{
		if ( !loadStarted.compareAndSet( false, true ) )
		{
			return;
		}
		
		taskManager.buildTask( TaskQueue.IO, TaskActionWrapper.build( new TaskAction()
		{
			@Override
			public final void run()
			{
				loadProfile();
				// Released only after loadProfile returns normally; if it throws, the latch stays
				// closed, load will not try again because the flag is already set, and every later
				// wait ends in ProfileLoadException.
				loaded.countDown();
			}
		} ) ).start();
	}
	
	/**
	 * Returns once the profile is loaded, or throws if millis pass first.
	 */
	protected final void waitUntilInitialized( final long millis )
			throws ProfileLoadException
	{
		try
		{
			// A timeout of 0 or less does not block and returns at once, loaded or not.
			if ( loaded.await( millis, TimeUnit.MILLISECONDS ) )
			{
				return;
			}
		}
		catch ( final InterruptedException e )
		{
			// Restores the interrupt flag that catching cleared, then falls through to throw as on
			// a timeout.
			Thread.currentThread().interrupt();
		}
		throw new ProfileLoadException( "Profile not loaded within " + millis + " milliseconds" );
	}
	
	/**
	 * Builds the profile's contents; runs once, on the IO queue.
	 */
	protected abstract void loadProfile();
}
