/*
 * Declares the single unit of work a Task executes through TaskActionWrapper.
 */
package com.kochava.core.task.action.internal;

/**
 * Work run by a task; throwing marks the run as failed.
 */
public interface TaskAction
{
	void run()
			throws TaskFailedException;
}
