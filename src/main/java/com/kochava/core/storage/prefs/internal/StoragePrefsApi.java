package com.kochava.core.storage.prefs.internal;

/**
 * A Storage kept in shared preferences.
 */
public interface StoragePrefsApi
		extends Storage
{
}
