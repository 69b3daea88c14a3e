/*
 * Declares typed reads and writes of long, int, boolean and string values under string keys, each
 * read taking a fallback chosen by the caller.
 */
package com.kochava.core.storage.prefs.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Simple values kept under keys; each read returns its default while nothing is stored.
 */
public interface Storage
{
	long getLong( @NonNull String key, long defaultValue );
	
	int getInt( @NonNull String key, int defaultValue );
	
	boolean getBoolean( @NonNull String key, boolean defaultValue );
	
	/**
	 * Null when nothing is stored under the key and the caller's default is null.
	 */
	@Nullable
	String getString( @NonNull String key, @Nullable String defaultValue );
	
	void setLong( @NonNull String key, long value );
	
	void setInt( @NonNull String key, int value );
	
	void setBoolean( @NonNull String key, boolean value );
	
	/**
	 * A null value removes the key.
	 */
	void setString( @NonNull String key, @Nullable String value );
}
