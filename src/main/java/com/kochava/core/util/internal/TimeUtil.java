package com.kochava.core.util.internal;

/**
 * Time helpers.
 */
public final class TimeUtil
{
	private TimeUtil()
	{
	}
	
	/**
	 * The current time in milliseconds.
	 */
	public static long now()
	{
		return System.currentTimeMillis();
	}
}
