package com.kochava.core.job;

import androidx.annotation.NonNull;

/**
 * A unit of work with an id, driven through start and cancel.
 */
public interface Job
{
	/**
	 * Cancel will set the job status back to Pending.
	 */
	void cancel();
	
	/**
	 * Milliseconds.
	 */
	long getElapsedTime();
	
	/**
	 * @return A token to represent if the job is allowed to start.
	 */
	boolean canStart();
	
	boolean isCompleted();
	
	@NonNull
	String getId();
	
	boolean isStarted();
	
	void start();
}
