/*
 * Checked exception whose message, built by Profile.waitUntilInitialized, names how many
 * milliseconds the wait lasted.
 */
package com.kochava.core.profile.internal;

import androidx.annotation.NonNull;

/**
 * Thrown when a profile is not loaded within the time a caller waits for it.
 */
public final class ProfileLoadException
		extends Exception
{
	public ProfileLoadException( @NonNull final String message )
	{
		super( message );
	}
}
