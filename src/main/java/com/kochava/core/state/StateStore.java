package com.kochava.core.state;

import androidx.annotation.NonNull;

import com.kochava.core.json.JsonObjectAccess;

/**
 * Holds one JSON object of state plus the listeners added to it.
 */
public interface StateStore
{
	@NonNull
	JsonObjectAccess getState();
	
	void addListener( @NonNull StateListener listener );
	
	void setState( @NonNull JsonObjectAccess state );
	
	/**
	 * @return True if the state is not empty.
	 */
	boolean hasState();
}
