/*
 * Returns the current wall-clock time in milliseconds since the Unix epoch.
 */
package com.kochava.core.util.internal;

public final class TimeUtil
{
	public static long now()
	{
		return System.currentTimeMillis();
	}
}
