/*
 * Checked exception carrying a message, which TaskActionWrapper turns into a false result.
 */
package com.kochava.core.task.action.internal;

import androidx.annotation.NonNull;

/**
 * Thrown by a TaskAction to end its run as failed.
 */
public final class TaskFailedException
		extends Exception
{
	public TaskFailedException( @NonNull final String message )
	{
		super( message );
	}
}
