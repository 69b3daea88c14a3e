/*
 * Runs a subclass's doWork on a timer task and moves the job through Pending, Started and
 * Completed. start records the start time, checks conditions and arms the timer. The timer's
 * action calls run, and its completion comes back to onTaskCompleted. That callback either
 * completes the job or, when doWork set a non-negative delay through retryAfter, counts another
 * attempt and arms the timer again. doWork can instead park the job with markWaiting or
 * scheduleAfter, and resumeIfWaiting, restartAfter or completeIfWaiting then decide what follows.
 * State changes go through the object's monitor, while doWork runs under a separate lock.
 */
package com.kochava.core.job;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.task.action.internal.TaskAction;
import com.kochava.core.task.action.internal.TaskActionWrapper;
import com.kochava.core.task.action.internal.TaskFailedException;
import com.kochava.core.task.internal.Task;
import com.kochava.core.task.internal.TaskCompletedListener;
import com.kochava.core.task.internal.TaskQueue;
import com.kochava.core.task.manager.internal.TaskManager;
import com.kochava.core.util.internal.TimeUtil;

/**
 * Basic job with support for delay and retry (negative retry delay indicates fail instead).
 */
@SuppressWarnings( "unused" )
public abstract class BaseJob
		implements
		Job,
		TaskAction,
		TaskCompletedListener
{
	/**
	 * Guards only run, so doWork is serialized on this lock and not on the job's monitor; start,
	 * cancel and the other synchronized methods are therefore not blocked for the length of the
	 * work.
	 */
	private final Object lock = new Object();
	@NonNull
	private final String jobId;
	@NonNull
	protected final TaskManager dispatcher;
	@NonNull
	private final JobListener listener;
	@NonNull
	private final Task timer;
	/**
	 * Volatile so the unsynchronized isPending, isStarted and isCompleted see the latest value.
	 */
	@NonNull
	private volatile JobState state = JobState.Pending;
	private volatile boolean succeeded = false;
	private volatile long startTime = 0;
	private volatile long completeTime = 0;
	/**
	 * Starts at 1 and is raised on each retry from onTaskCompleted or restartAfter; cancel sets it
	 * back to 1.
	 */
	private volatile int attempt = 1;
	/**
	 * Negative means a failed run completes the job. retryAfter sets it and startWithDelay clears
	 * it before each run, so a delay applies only to the run that set it.
	 */
	private volatile long retryDelay = -1;
	/**
	 * Delayed IO task from scheduleAfter that resumes a parked job; cancelPendingTask drops it.
	 */
	private Task pendingTask = null;
	/**
	 * True while doWork has parked the job; onTaskCompleted then leaves the job Started instead of
	 * completing or retrying it.
	 */
	private volatile boolean waiting = false;
	
	public BaseJob( @NonNull final String jobId, @NonNull final TaskManager dispatcher, @NonNull final TaskQueue runOnThread, @NonNull final JobListener listener )
	{
		this.jobId = jobId;
		this.dispatcher = dispatcher;
		this.listener = listener;
		// The timer's action is this job's run and its completion callback is this job's
		// onTaskCompleted, so every run reports back here.
		this.timer = dispatcher.buildTaskWithCallback( runOnThread, TaskActionWrapper.build( this ), this );
	}
	
	protected abstract void doWork()
			throws TaskFailedException;
	
	protected abstract boolean checkConditions();
	
	protected abstract long getDelay();
	
	private void cancelPendingTask()
	{
		// Clearing waiting here means that dropping the scheduled resume also takes the job out of
		// the parked state.
		waiting = false;
		if ( pendingTask != null )
		{
			pendingTask.cancel();
			pendingTask = null;
		}
	}
	
	private void startWithDelay( final long delay )
	{
		cancelTimer();
		state = JobState.Started;
		resetRetryDelay();
		
		// Checked again here, not only in start, because retries and resumes also pass through
		// this method. Failing conditions end the job as a success without running doWork.
		if ( !checkConditions() )
		{
			complete( true );
			return;
		}
		
		// Zero or negative delays, including a negative getDelay, start the timer at once.
		if ( delay <= 0 )
		{
			timer.start();
		}
		else
		{
			timer.startDelayed( delay );
		}
	}
	
	private void complete( final boolean succeeded )
	{
		completeTime = TimeUtil.now();
		cancelTimer();
		state = JobState.Completed;
		this.succeeded = succeeded;
		// The listener is reached through the dispatcher and is not called inline; it receives the
		// succeeded value passed to this method.
		dispatcher.post( new Runnable()
		{
			@Override
			public final void run()
			{
				listener.onJobFinished( BaseJob.this, succeeded );
			}
		} );
	}
	
	private void resetRetryDelay()
	{
		retryDelay = -1;
	}
	
	private void reset()
	{
		state = JobState.Pending;
		succeeded = false;
		startTime = 0;
		completeTime = 0;
	}
	
	private void cancelTimer()
	{
		timer.cancel();
	}
	
	protected final boolean isWaiting()
	{
		return waiting;
	}
	
	public final boolean isPending()
	{
		return state == JobState.Pending;
	}
	
	protected final synchronized void resetAttempts()
	{
		this.attempt = 1;
	}
	
	protected final synchronized void resumeIfWaiting()
	{
		if ( !isStarted() || !waiting )
		{
			return;
		}
		
		waiting = false;
		startWithDelay( 0 );
	}
	
	/**
	 * This method will cancel a job if it's started including its timer.
	 */
	@Override
	public final synchronized void cancel()
	{
		if ( isPending() )
		{
			return;
		}
		
		reset();
		cancelTimer();
		resetAttempts();
		resetRetryDelay();
		cancelPendingTask();
	}
	
	@Override
	public final long getElapsedTime()
	{
		if ( startTime == 0 )
		{
			return 0;
		}
		
		// Example: startTime 1000 and completeTime 1500 give 500. Before completion, the current
		// time is used in place of completeTime.
		return ( completeTime == 0 ? TimeUtil.now() : completeTime ) - startTime;
	}
	
	@Override
	public final synchronized boolean canStart()
	{
		// A completed job may start again if its conditions hold; only a running job is refused.
		if ( isStarted() )
		{
			return false;
		}
		
		return checkConditions();
	}
	
	@Override
	public final boolean isCompleted()
	{
		return state == JobState.Completed;
	}
	
	@Override
	public final void run()
			throws TaskFailedException
	{
		synchronized ( lock )
		{
			doWork();
		}
	}
	
	@Override
	@NonNull
	public final String getId()
	{
		return jobId;
	}
	
	@Override
	public final boolean isStarted()
	{
		return state == JobState.Started;
	}
	
	protected final synchronized void checkStarted()
			throws TaskFailedException
	{
		// Lets doWork abort once the job has been cancelled or completed meanwhile. Clearing the
		// retry delay keeps onTaskCompleted from scheduling a retry.
		if ( isStarted() )
		{
			return;
		}
		
		resetRetryDelay();
		throw new TaskFailedException( "Job aborted due to not started" );
	}
	
	@Override
	public final synchronized void onTaskCompleted( final boolean succeeded, @Nullable final Task task )
	{
		cancelTimer();
		// A parked job stays Started, and the waiting helpers decide its outcome later.
		if ( waiting )
		{
			return;
		}
		
		if ( succeeded || retryDelay < 0 )
		{
			complete( succeeded );
		}
		else
		{
			// Example: retryAfter(5000) during attempt 1 leaves retryDelay at 5000, so the failed
			// run becomes attempt 2, started after 5000.
			attempt++;
			startWithDelay( retryDelay );
		}
	}
	
	protected final synchronized void completeIfWaiting( final boolean succeeded )
	{
		if ( !isStarted() || !waiting )
		{
			return;
		}
		
		complete( succeeded );
	}
	
	/**
	 * Parks the job and, after the delay, posts resumeIfWaiting to the dispatcher. That reruns
	 * doWork at once if the job is still Started and waiting. A second call replaces the first
	 * schedule.
	 */
	protected final synchronized void scheduleAfter( final long delay )
	{
		cancelPendingTask();
		markWaiting();
		
		pendingTask = dispatcher.buildTask( TaskQueue.IO, TaskActionWrapper.build( new TaskAction()
		{
			@Override
			public final void run()
			{
				dispatcher.post( new Runnable()
				{
					@Override
					public final void run()
					{
						resumeIfWaiting();
					}
				} );
			}
		} ) );
		pendingTask.startDelayed( delay );
	}
	
	/**
	 * This method will start the job with a start date.
	 * If the job is in a pending or completed state, it can be started.
	 * This method will cancel any running timers before starting the timer.
	 */
	@Override
	public final synchronized void start()
	{
		
		// Only allow start if pending or completed.
		if ( !isPending() && !isCompleted() )
		{
			return;
		}
		
		if ( isCompleted() )
		{
			// A completed job is reset first so that attempts, retry delay and timestamps start
			// fresh.
			cancel();
		}
		
		startTime = TimeUtil.now();
		
		if ( !checkConditions() )
		{
			complete( true );
			return;
		}
		startWithDelay( getDelay() );
	}
	
	protected final synchronized void fail()
			throws TaskFailedException
	{
		// Clears the retry delay so that, when this failed run reaches onTaskCompleted, the job
		// completes instead of retrying.
		resetRetryDelay();
		throw new TaskFailedException( "Job failed and will not retry" );
	}
	
	protected final synchronized void retryAfter( final long delay )
			throws TaskFailedException
	{
		// A negative delay here behaves like fail.
		retryDelay = delay;
		throw new TaskFailedException( "Job failed and will retry after " + delay + " milliseconds" );
	}
	
	protected final synchronized void restartAfter( final long delay )
	{
		if ( !isStarted() || !waiting )
		{
			return;
		}
		
		// A negative delay ends the job as failed. Otherwise the pending resume is dropped and the
		// next attempt starts after the delay.
		if ( delay < 0 )
		{
			completeIfWaiting( false );
		}
		else
		{
			cancelPendingTask();
			attempt++;
			startWithDelay( delay );
		}
	}
	
	protected final int getAttempt()
	{
		return attempt;
	}
	
	public final long getStartTime()
	{
		return startTime;
	}
	
	protected final synchronized void markWaiting()
	{
		// Has no effect unless the job is Started, so a pending or finished job can't be parked.
		if ( !isStarted() )
		{
			return;
		}
		
		waiting = true;
	}
}
