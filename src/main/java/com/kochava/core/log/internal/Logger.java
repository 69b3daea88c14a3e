/*
 * Holds one eagerly built shared instance and a static helper that turns a numeric priority into
 * its name or its initial.
 */
package com.kochava.core.log.internal;

import androidx.annotation.NonNull;

/**
 * The one shared logger, and the names of the log priorities.
 */
public final class Logger
		implements LoggerApi
{
	/**
	 * Built when the class loads, so getInstance never returns null and needs no lock.
	 */
	private static final Logger INSTANCE = new Logger();
	
	private Logger()
	{
	}
	
	@NonNull
	public static Logger getInstance()
	{
		return INSTANCE;
	}
	
	/**
	 * The name of a priority from 2 (TRACE) to 7 (NONE), or its first letter when fullName is
	 * false; any other number names INFO, as LogLevel.fromValue falls back to INFO.
	 */
	@NonNull
	public static String levelToString( final int level, final boolean fullName )
	{
		final String name;
		switch ( level )
		{
			case 2:
				name = "TRACE";
				break;
			case 3:
				name = "DEBUG";
				break;
			case 5:
				name = "WARN";
				break;
			case 6:
				name = "ERROR";
				break;
			case 7:
				name = "NONE";
				break;
			default:
				name = "INFO";
				break;
		}
		// For example, level 5 gives WARN, or W when fullName is false; 4, 0 and 9 all give INFO,
		// or I.
		return fullName ? name : name.substring( 0, 1 );
	}
}
