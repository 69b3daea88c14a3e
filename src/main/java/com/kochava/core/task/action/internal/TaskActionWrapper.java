/*
 * Adapts a TaskAction to a true or false result that Task passes to its listener.
 */
package com.kochava.core.task.action.internal;

import androidx.annotation.NonNull;

/**
 * Runs a TaskAction and turns what it threw into a result.
 */
public final class TaskActionWrapper
{
	@NonNull
	private final TaskAction action;
	
	private TaskActionWrapper( @NonNull final TaskAction action )
	{
		this.action = action;
	}
	
	@NonNull
	public static TaskActionWrapper build( @NonNull final TaskAction action )
	{
		return new TaskActionWrapper( action );
	}
	
	public final boolean run()
	{
		try
		{
			action.run();
			return true;
		}
		catch ( final Exception e )
		{
			// Any Exception, checked or unchecked, gives false and the exception is dropped; an
			// Error still propagates.
			return false;
		}
	}
}
