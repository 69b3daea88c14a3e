/*
 * Adapts one Android SharedPreferences file to the Storage interface, with each method forwarding
 * straight to the preferences. Reads come from the preferences' in-memory copy; each setter opens
 * its own editor and applies it, so memory updates at once and the disk write follows later.
 */
package com.kochava.core.storage.prefs.internal;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.task.manager.internal.TaskManagerApi;

/**
 * A Storage over the shared preferences of one name; writes are applied in the background by the
 * preferences themselves.
 */
public final class StoragePrefs
		implements StoragePrefsApi
{
	private final SharedPreferences prefs;
	
	private StoragePrefs( @NonNull final SharedPreferences prefs )
	{
		this.prefs = prefs;
	}
	
	/**
	 * The name picks the preferences file, opened in private mode so only this app can read it;
	 * building twice with the same name in one process gives views of the same data.
	 */
	@NonNull
	public static StoragePrefsApi build( @NonNull final Context context, @NonNull final TaskManagerApi taskManager, @NonNull final String name )
	{
		return new StoragePrefs( context.getSharedPreferences( name, Context.MODE_PRIVATE ) );
	}
	
	@Override
	public final long getLong( @NonNull final String key, final long defaultValue )
	{
		// Like all the getters, throws ClassCastException when the key holds a value of another
		// type.
		return prefs.getLong( key, defaultValue );
	}
	
	@Override
	public final int getInt( @NonNull final String key, final int defaultValue )
	{
		return prefs.getInt( key, defaultValue );
	}
	
	@Override
	public final boolean getBoolean( @NonNull final String key, final boolean defaultValue )
	{
		return prefs.getBoolean( key, defaultValue );
	}
	
	@Nullable
	@Override
	public final String getString( @NonNull final String key, @Nullable final String defaultValue )
	{
		return prefs.getString( key, defaultValue );
	}
	
	@Override
	public final void setLong( @NonNull final String key, final long value )
	{
		// Separate setter calls are separate commits, so writing two keys is not one atomic
		// change.
		prefs.edit().putLong( key, value ).apply();
	}
	
	@Override
	public final void setInt( @NonNull final String key, final int value )
	{
		prefs.edit().putInt( key, value ).apply();
	}
	
	@Override
	public final void setBoolean( @NonNull final String key, final boolean value )
	{
		prefs.edit().putBoolean( key, value ).apply();
	}
	
	@Override
	public final void setString( @NonNull final String key, @Nullable final String value )
	{
		prefs.edit().putString( key, value ).apply();
	}
}
