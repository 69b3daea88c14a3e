/*
 * Declares the callback Task makes after each run, passing the success flag and the task.
 */
package com.kochava.core.task.internal;

import androidx.annotation.Nullable;

/**
 * Told once a task's action has run, with whether it succeeded.
 */
public interface TaskCompletedListener
{
	void onTaskCompleted( boolean succeeded, @Nullable Task task );
}
