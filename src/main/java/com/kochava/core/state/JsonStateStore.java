/*
 * Keeps state as one JsonObjectAccess guarded by the store's monitor. setState replaces the
 * contents in place by clearing and copying in the given entries. getState hands out a copy made
 * through JSON text, so callers don't get the stored object itself.
 */
package com.kochava.core.state;

import androidx.annotation.NonNull;

import com.kochava.core.json.JsonObjectAccess;
import com.kochava.core.json.SafeJsonObject;
import com.kochava.core.task.manager.internal.TaskManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A simple StateStore implementation using one source of state.
 */
public final class JsonStateStore
		implements StateStore
{
	private final JsonObjectAccess state = SafeJsonObject.create();
	private final List<StateListener> listeners = Collections.synchronizedList( new ArrayList<StateListener>() );
	private final TaskManager executor;
	private final int sizeLimit;
	private final int countLimit;
	
	private JsonStateStore( @NonNull final TaskManager executor, final int sizeLimit, final int countLimit )
	{
		this.executor = executor;
		// Both limits are clamped to at least 1; for example, 0 or -5 become 1.
		this.sizeLimit = Math.max( 1, sizeLimit );
		this.countLimit = Math.max( 1, countLimit );
	}
	
	@NonNull
	public static StateStore create( @NonNull final TaskManager executor, final int sizeLimit, final int countLimit )
	{
		return new JsonStateStore( executor, sizeLimit, countLimit );
	}
	
	@Override
	@NonNull
	public final synchronized JsonObjectAccess getState()
	{
		return state.copy();
	}
	
	@Override
	public final void addListener( @NonNull final StateListener listener )
	{
		// Ensure only one listener instance exists and latest call takes effect.
		listeners.remove( listener );
		listeners.add( listener );
	}
	
	@Override
	public final synchronized void setState( @NonNull final JsonObjectAccess state )
	{
		// Clearing first drops keys that are absent from the new state, and the stored object
		// stays the same instance.
		this.state.clear();
		this.state.putAll( state );
	}
	
	@Override
	public final synchronized boolean hasState()
	{
		return state.length() > 0;
	}
}
