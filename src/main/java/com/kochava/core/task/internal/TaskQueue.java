/*
 * Gives each constant its own single-thread scheduled executor, built when the enum loads and
 * reached by Task through package access.
 */
package com.kochava.core.task.internal;

import androidx.annotation.NonNull;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * A queue of tasks, each run one at a time on the queue's own daemon thread.
 */
public enum TaskQueue
{
	IO;
	
	@NonNull
	final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor( new ThreadFactory()
	{
		@Override
		public final Thread newThread( @NonNull final Runnable runnable )
		{
			// Named after the constant, for example kochava-IO; a daemon, so it never keeps the
			// JVM running.
			final Thread thread = new Thread( runnable, "kochava-" + name() );
			thread.setDaemon( true );
			return thread;
		}
	} );
}
