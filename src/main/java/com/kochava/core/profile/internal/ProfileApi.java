package com.kochava.core.profile.internal;

/**
 * A profile that loads its contents once, in the background.
 */
public interface ProfileApi
{
	/**
	 * Starts loading the profile; calls after the first do nothing.
	 */
	void load();
}
