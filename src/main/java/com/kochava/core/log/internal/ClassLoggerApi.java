/*
 * Declares the two calls, info and warn, through which one class writes its log messages.
 */
package com.kochava.core.log.internal;

import androidx.annotation.NonNull;

/**
 * A logger for one class, taking messages at info and warn level.
 */
public interface ClassLoggerApi
{
	void info( @NonNull String message );
	
	void warn( @NonNull String message );
}
