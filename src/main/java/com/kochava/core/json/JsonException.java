/*
 * Checked exception for JSON failures, built from a message, a cause, or both.
 */
package com.kochava.core.json;

import androidx.annotation.NonNull;

public final class JsonException
		extends Exception
{
	public JsonException( @NonNull final String message )
	{
		super( message );
	}
	
	public JsonException( @NonNull final String message, @NonNull final Throwable e )
	{
		super( message, e );
	}
	
	public JsonException( @NonNull final Throwable e )
	{
		super( e );
	}
}
