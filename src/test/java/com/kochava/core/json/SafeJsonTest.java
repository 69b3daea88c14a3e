/*
 * Checks the safe JSON wrappers. Typed reads return the given fallback instead of throwing when an
 * entry is missing or has the wrong type. Puts refuse invalid values and, when asked, duplicates.
 * Copying, merging and equality are covered for objects, arrays and single values. One test calls
 * equals on crossed pairs from two threads at once and must finish.
 */
package com.kochava.core.json;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.Test;

public class SafeJsonTest
{
	private static JsonObjectAccess obj( final String json )
	{
		return SafeJsonObject.parse( json, false );
	}
	
	@Test
	public void objectReadsAndPuts()
	{
		final JsonObjectAccess o = obj( "{\"s\":\"x\",\"i\":5,\"o\":{\"k\":\"v\"},\"a\":[1,2]}" );
		assertEquals( "x", o.getString( "s", null ) );
		assertEquals( "v", o.getObject( "o", false ).getString( "k", null ) );
		assertEquals( Long.valueOf( 2 ), o.optArray( "a", null ).optLong( 1, null ) );
		assertTrue( o.putBoolean( "b", true ) );
		// NaN is refused and leaves the entry alone, so i still reads 5 below.
		assertFalse( o.putDouble( "i", Double.NaN ) );
		assertEquals( Integer.valueOf( 5 ), o.optInteger( "i", null ) );
		assertEquals( o, obj( o.toString() ) );
		// A top-level array is not an object, so parse gives null; parseOrEmpty instead turns text
		// that does not parse into an empty object.
		assertNull( SafeJsonObject.parse( "[1]", false ) );
		assertEquals( 0, SafeJsonObject.parseOrEmpty( "x" ).length() );
	}
	
	@Test
	public void readsCheckTypeAndConvertNumbers()
	{
		final JsonObjectAccess o = obj( "{\"s\":\"5\",\"i\":5,\"d\":1.5,\"n\":null,\"e\":{},\"ea\":[]}" );
		// Reads check the stored type: the number under i is not a string, so the fallback d comes
		// back, and the string "5" is not converted to an integer.
		assertEquals( "d", o.getString( "i", "d" ) );
		assertEquals( Integer.valueOf( 0 ), o.optInteger( "s", 0 ) );
		assertNull( o.optBoolean( "s", null ) );
		assertNull( o.optLong( "n", null ) );
		// Numbers do convert between numeric types: 5 reads as long 5 and double 5.0, and 1.5
		// reads as float 1.5.
		assertEquals( Long.valueOf( 5 ), o.optLong( "i", null ) );
		assertEquals( Double.valueOf( 5 ), o.optDouble( "i", null ) );
		assertEquals( Float.valueOf( 1.5f ), o.optFloat( "d", null ) );
		// The boolean decides whether an empty object or array is returned: false gives null for
		// {}, true returns it; an entry of the wrong kind, such as the array under ea read as an
		// object, is null either way.
		assertNull( o.getObject( "e", false ) );
		assertNotNull( o.getObject( "e", true ) );
		assertNull( o.getObject( "ea", true ) );
		assertNull( o.getArray( "ea", false ) );
		assertEquals( 0, o.optArray( "ea", null ).length() );
		assertNull( o.optArray( "e", null ) );
		assertNull( o.getValue( "x", false ) );
		// For a missing key, false gives null and true gives a JSON null value.
		assertTrue( o.getValue( "x", true ).isNull() );
		assertEquals( JsonType.JsonObject, o.getValue( "e", false ).getType() );
		// valueEquals compares with a raw value, so 5L matches, while a wrapped long does not.
		assertTrue( o.valueEquals( "i", 5L ) );
		assertFalse( o.valueEquals( "i", SafeJsonValue.ofLong( 5 ) ) );
	}
	
	@Test
	public void excludingPutAllCopyEquals()
	{
		final JsonObjectAccess o = obj( "{\"a\":1,\"b\":2}" );
		final JsonObjectAccess other = obj( "{\"a\":1,\"b\":3,\"c\":4}" );
		// excluding keeps the argument's entries that are absent from or differ in this object: a,
		// equal in both, is dropped, b with 3 instead of 2 and the new c stay.
		assertEquals( obj( "{\"b\":3,\"c\":4}" ), o.excluding( other ) );
		o.putAll( other );
		// putAll overwrites b and adds c, so o then equals other.
		assertEquals( other, o );
		o.putObject( "o", obj( "{\"k\":1}" ) );
		o.putFloat( "f", 0.1f );
		final JsonObjectAccess copy = o.copy();
		assertEquals( o, copy );
		assertEquals( o.hashCode(), copy.hashCode() );
		// The copy is deep: changing its nested object leaves o's k at 1.
		copy.getObject( "o", false ).putInt( "k", 2 );
		assertEquals( Integer.valueOf( 1 ), o.getObject( "o", false ).optInteger( "k", null ) );
		assertNotEquals( o, copy );
		final JsonObjectAccess longs = SafeJsonObject.create();
		longs.putLong( "n", 5 );
		// Object entries compare numerically across long and double, so 5 equals 5.0, but a string
		// "5" never equals a number.
		assertEquals( obj( "{\"n\":5.0}" ), longs );
		assertNotEquals( obj( "{\"n\":\"5\"}" ), longs );
		final JSONObject raw = new JSONObject();
		// wrap writes through to the JSONObject it is given rather than to a copy.
		SafeJsonObject.wrap( raw ).putString( "w", "x" );
		assertEquals( "x", raw.opt( "w" ) );
	}
	
	@Test
	public void comparingBothWaysAtOnceFinishes() throws Exception
	{
		final String object = "{\"a\":1,\"b\":\"x\",\"c\":[1,2],\"d\":{\"k\":true}}";
		final String array = "[1,\"x\",[2],{\"k\":3}]";
		final JsonObjectAccess a = obj( object ), b = obj( object );
		final JsonArrayAccess x = SafeJsonArray.parse( array, false ), y = SafeJsonArray.parse( array, false );
		// The second thread compares the same pairs in the opposite order, so equals on crossed
		// pairs must not block each thread waiting on the other; each join waits at most ten
		// seconds.
		final Thread one = compareOften( a, b, x, y );
		final Thread two = compareOften( b, a, y, x );
		one.join( 10000 );
		two.join( 10000 );
		assertFalse( one.isAlive() || two.isAlive() );
	}
	
	private static Thread compareOften( final Object a, final Object b, final Object x, final Object y )
	{
		final Thread thread = new Thread( new Runnable()
		{
			@Override
			public void run()
			{
				for ( int i = 0; i < 20000; i++ )
				{
					a.equals( b );
					x.equals( y );
				}
			}
		} );
		// Daemon threads, so a comparison that never ends cannot keep the test JVM running.
		thread.setDaemon( true );
		thread.start();
		return thread;
	}
	
	@Test
	public void arrayPutsAndDuplicates()
	{
		final JsonArrayAccess a = SafeJsonArray.parse( "[5,\"x\",{\"k\":1},[]]", false );
		// With false, a value equal to an existing element is refused: 5 as long or as 5.0, "x"
		// and an equal object; with true, a duplicate int 5 is added.
		assertFalse( a.putLong( 5, false ) );
		assertFalse( a.putDouble( 5.0, false ) );
		assertFalse( a.putString( "x", false ) );
		assertFalse( a.putObject( obj( "{\"k\":1}" ), false ) );
		assertTrue( a.putInt( 5, true ) );
		assertTrue( a.putLong( 6, false ) );
		assertTrue( a.putBoolean( true, false ) );
		assertFalse( a.putBoolean( true, false ) );
		// Four parsed elements plus int 5, long 6 and one true make 7; the second true was
		// refused.
		assertEquals( 7, a.length() );
		// Index 0 holds a number, so the string read falls back to d.
		assertEquals( "d", a.optString( 0, "d" ) );
		assertEquals( Integer.valueOf( 1 ), a.optObject( 2, false ).optInteger( "k", null ) );
		// The empty array at index 3 reads as null unless true is passed; index 99 is out of range
		// and gives the fallback.
		assertNull( a.optArray( 3, false ) );
		assertNotNull( a.optArray( 3, true ) );
		assertNull( a.optInteger( 99, null ) );
		assertNull( SafeJsonArray.parse( "{}", false ) );
	}
	
	@Test
	public void valueParseWrapAndTypes()
	{
		assertEquals( JsonType.JsonObject, SafeJsonValue.parse( "{\"a\":1}" ).getType() );
		assertEquals( JsonType.JsonArray, SafeJsonValue.parse( "[1]" ).getType() );
		final JsonValue twelve = SafeJsonValue.parse( "12" );
		// A bare number parses as a String value holding "12", while getString on a real int value
		// gives an empty string.
		assertEquals( JsonType.String, twelve.getType() );
		assertEquals( "12", twelve.getString() );
		assertEquals( "", SafeJsonValue.ofInt( 12 ).getString() );
		assertTrue( SafeJsonValue.wrap( null ).isNull() );
		assertEquals( SafeJsonValue.wrap( JSONObject.NULL ), SafeJsonValue.ofNull() );
		// An unsupported object wraps as invalid, and any two invalid values compare equal.
		assertFalse( SafeJsonValue.wrap( new Object() ).isValid() );
		assertEquals( SafeJsonValue.wrap( new Object() ), SafeJsonValue.wrap( new StringBuilder() ) );
		assertNotEquals( SafeJsonValue.wrap( "1" ), SafeJsonValue.wrap( 1 ) );
		assertNotEquals( SafeJsonValue.wrap( "1" ).hashCode(), SafeJsonValue.wrap( 1 ).hashCode() );
		// Single values keep int and long apart in equality and hashing, unlike entries compared
		// inside objects.
		assertNotEquals( SafeJsonValue.ofInt( 1 ), SafeJsonValue.ofLong( 1 ) );
		assertEquals( JsonType.Float, SafeJsonValue.wrap( 1.5f ).getType() );
		assertEquals( JsonType.Boolean, SafeJsonValue.ofBoolean( true ).getType() );
		assertEquals( JsonType.Double, SafeJsonValue.ofDouble( 1 ).getType() );
		assertNull( SafeJsonValue.ofString( "x" ).toJsonObject() );
		assertNotNull( SafeJsonValue.ofArray( SafeJsonArray.create() ).toJsonArray() );
	}
}
