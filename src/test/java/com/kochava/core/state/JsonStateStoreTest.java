/*
 * Checks that the state store hands out copies, so edits to a read object, nested or top-level,
 * never reach the stored state. It also checks that setState replaces the state rather than
 * merging it, and that adding the same listener twice keeps a single entry.
 */
package com.kochava.core.state;

import static org.junit.Assert.*;

import com.kochava.core.json.JsonObjectAccess;
import com.kochava.core.json.SafeJsonObject;
import com.kochava.core.task.manager.internal.TaskManager;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;

public class JsonStateStoreTest
{
	@Test
	public void storesCopiesAndReplaces() throws Exception
	{
		final StateStore store = JsonStateStore.create( TaskManager.build(), 0, 0 );
		assertFalse( store.hasState() );
		store.setState( SafeJsonObject.parse( "{\"a\":1,\"o\":{\"k\":1}}", false ) );
		assertTrue( store.hasState() );
		final JsonObjectAccess read = store.getState();
		read.getObject( "o", false ).putInt( "k", 2 );
		read.remove( "a" );
		assertEquals( SafeJsonObject.parse( "{\"a\":1,\"o\":{\"k\":1}}", false ), store.getState() );
		store.setState( SafeJsonObject.parse( "{\"b\":2}", false ) );
		assertEquals( "{\"b\":2}", store.getState().toString() );
		
		final StateListener listener = new StateListener() { };
		store.addListener( listener );
		store.addListener( listener );
		// The listener list is private, so it is read by reflection; it must hold the listener
		// once.
		final Field field = JsonStateStore.class.getDeclaredField( "listeners" );
		field.setAccessible( true );
		assertEquals( List.of( listener ), field.get( store ) );
	}
}
