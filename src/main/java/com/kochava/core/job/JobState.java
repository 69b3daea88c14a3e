/*
 * The three lifecycle stages a BaseJob moves through, in order.
 */
package com.kochava.core.job;

public enum JobState
{
	Pending,
	Started,
	Completed
}
