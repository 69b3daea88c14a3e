/*
 * Wraps an org.json JSONObject behind JsonObjectAccess and turns its exceptions into boolean or
 * fallback results. Reads go through getRawValue, which returns null for a missing key and
 * otherwise the ObjectUtil.wrapJson form; the typed getters pass that, with the caller's default,
 * to ObjectUtil. Writes go through putRaw, which unwraps the value and reports false if
 * JSONObject.put throws. Merging, diffing, equality and copying are built from these two helpers
 * plus keys. Methods synchronize on the wrapper, while getJsonObject hands out the wrapped
 * JSONObject itself.
 */
package com.kochava.core.json;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.util.internal.ObjectUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Ignores all JSONException in JSONObject operations.
 * All get operations check for type.
 */
public final class SafeJsonObject
		implements JsonObjectAccess
{
	private final JSONObject json;
	
	private SafeJsonObject( @NonNull final JSONObject json )
	{
		this.json = json;
	}
	
	@Nullable
	private Object getRawValue( @NonNull final String key )
	{
		// opt gives null for an absent key instead of throwing.
		final Object value = json.opt( key );
		if ( value == null )
		{
			return null;
		}
		
		return ObjectUtil.wrapJson( value );
	}
	
	private boolean putRaw( @NonNull final String key, @NonNull final Object value )
	{
		try
		{
			// JSONObject.put throws, for example, on a NaN or infinite number. That case returns
			// false and leaves the existing entry as it was.
			json.put( key, ObjectUtil.unwrapJson( value ) );
			return true;
		}
		catch ( final Exception ignore )
		{
			return false;
		}
	}
	
	@NonNull
	public static JsonObjectAccess create()
	{
		return new SafeJsonObject( new JSONObject() );
	}
	
	@NonNull
	public static JsonObjectAccess wrap( @NonNull final JSONObject json )
	{
		return new SafeJsonObject( json );
	}
	
	@NonNull
	public static JsonObjectAccess parseOrEmpty( @NonNull final String jsonString )
	{
		// Never null: input that can't be parsed gives an empty object.
		return parse( jsonString, true );
	}
	
	@SuppressWarnings( "WeakerAccess" )
	@Nullable
	public static JsonObjectAccess parse( @NonNull final String jsonString, final boolean emptyOnError )
	{
		try
		{
			return new SafeJsonObject( new JSONObject( jsonString ) );
		}
		catch ( final Exception ignore )
		{
			// Text that fails to parse, or that holds an array, yields an empty object when
			// emptyOnError is set and null otherwise.
			return emptyOnError ? new SafeJsonObject( new JSONObject() ) : null;
		}
	}
	
	@Override
	public final synchronized boolean putFloat( @NonNull final String key, final float value )
	{
		return putRaw( key, value );
	}
	
	@Override
	@Nullable
	public final synchronized JsonArrayAccess optArray( @NonNull final String key, @Nullable final JsonArrayAccess defaultValue )
	{
		return ObjectUtil.optJsonArray( getRawValue( key ), defaultValue );
	}
	
	/**
	 * Example: this {a:1,b:2} and other {a:1,b:3,c:4} give {b:3,c:4}. The key a is dropped because
	 * both sides hold 1.
	 */
	@Override
	@NonNull
	public final synchronized JsonObjectAccess excluding( @NonNull
			                                                      final JsonObjectAccess otherJson )
	{
		final SafeJsonObject out = new SafeJsonObject( new JSONObject() );
		
		// Reading the other side through a fresh wrapper gives access to its raw keys and values;
		// the other wrapper's lock is not held during the loop.
		final SafeJsonObject input = new SafeJsonObject( otherJson.getJsonObject() );
		
		final Iterator<String> iterator = input.json.keys();
		while ( iterator.hasNext() )
		{
			String key = iterator.next();
			
			Object otherValue = input.getRawValue( key );
			
			// Keys whose value reads back as null are left out of the result.
			if ( otherValue == null )
			{
				continue;
			}
			
			// valueEquals runs against this object, so a key holding the same value here is
			// dropped.
			if ( valueEquals( key, otherValue ) )
			{
				continue;
			}
			
			out.putRaw( key, otherValue );
		}
		
		return out;
	}
	
	@Override
	public final synchronized void clear()
	{
		// Removing through the key iterator empties the wrapped JSONObject in place, so anyone
		// holding it through getJsonObject sees it cleared too.
		Iterator<String> iterator = json.keys();
		while ( iterator.hasNext() )
		{
			iterator.next();
			iterator.remove();
		}
	}
	
	@Override
	public final synchronized boolean putLong( @NonNull final String key, final long value )
	{
		return putRaw( key, value );
	}
	
	@Override
	@Nullable
	public final synchronized JsonArrayAccess getArray( @NonNull
			                                                    final String key, final boolean allowNull )
	{
		return ObjectUtil.asJsonArray( getRawValue( key ), allowNull );
	}
	
	@Override
	@Nullable
	public final synchronized JsonObjectAccess getObject( @NonNull
			                                                      final String key, final boolean allowNull )
	{
		return ObjectUtil.asJsonObject( getRawValue( key ), allowNull );
	}
	
	@Override
	@Nullable
	public final synchronized Long optLong( @NonNull
			                                        final String key, @Nullable final Long defaultValue )
	{
		return ObjectUtil.optLong( getRawValue( key ), defaultValue );
	}
	
	@Override
	public final boolean equals( @NonNull
			                                final Object o )
	{
		if ( this == o )
		{
			return true;
		}
		if ( o == null || SafeJsonObject.class != o.getClass() )
		{
			return false;
		}
		
		final SafeJsonObject that = ( SafeJsonObject ) o;
		
		// Sizes are compared first, so the loop below only has to walk this object's keys. With
		// equal sizes, an equal value for every key here means both sides hold the same keys.
		if ( length() != that.length() )
		{
			return false;
		}
		
		if ( length() == 0 )
		{
			return true;
		}
		
		// This object's lock is not held while the other's is taken, so comparing a with b and b
		// with a at once can't deadlock.
		final Iterator<String> keys = keys().iterator();
		while ( keys.hasNext() )
		{
			final String key = keys.next();
			final Object value;
			synchronized ( this )
			{
				value = getRawValue( key );
			}
			if ( value == null || !that.valueEquals( key, value ) )
			{
				return false;
			}
		}
		
		return true;
	}
	
	@Override
	public final synchronized boolean putBoolean( @NonNull final String key, final boolean value )
	{
		return putRaw( key, value );
	}
	
	@Override
	public final synchronized boolean putInt( @NonNull final String key, final int value )
	{
		return putRaw( key, value );
	}
	
	@Override
	@Nullable
	public final synchronized String getString( @NonNull final String key, @Nullable final String defaultValue )
	{
		return ObjectUtil.optString( getRawValue( key ), defaultValue );
	}
	
	@Override
	public final synchronized boolean putString( @NonNull final String key, @NonNull final String value )
	{
		return putRaw( key, value );
	}
	
	@Override
	public final synchronized int hashCode()
	{
		// Summed over the entries, so key order, which equals ignores, leaves the hash as it is.
		int hash = 0;
		for ( final String key : keys() )
		{
			final Object value = getRawValue( key );
			// A value that getRawValue returns as a SafeJsonObject uses this same order-free hash.
			// Any other value hashes the text of a one-element JSONArray holding the stored value;
			// for example, 5 becomes "[5]".
			hash += key.hashCode() ^ ( value instanceof SafeJsonObject ? value.hashCode()
					: new JSONArray().put( json.opt( key ) ).toString().hashCode() );
		}
		return hash;
	}
	
	@Override
	public final synchronized boolean has( @NonNull final String key )
	{
		return json.has( key );
	}
	
	@Override
	public final synchronized boolean putObject( @NonNull final String key, @NonNull final JsonObjectAccess object )
	{
		return putRaw( key, object );
	}
	
	@Override
	public final synchronized boolean remove( @NonNull final String key )
	{
		// JSONObject.remove returns the removed value, so false means the key was absent.
		return json.remove( key ) != null;
	}
	
	@Override
	@Nullable
	public final synchronized Integer optInteger( @NonNull
			                                              final String key, @Nullable final Integer defaultValue )
	{
		return ObjectUtil.optInteger( getRawValue( key ), defaultValue );
	}
	
	@Override
	public final synchronized int length()
	{
		return json.length();
	}
	
	@NonNull
	@Override
	public final synchronized String toJsonString()
	{
		try
		{
			// Indented by two spaces; the empty-object text is returned if serialization throws.
			return json.toString( 2 );
		}
		catch ( final Exception ignore )
		{
			return "{}";
		}
	}
	
	@Override
	@Nullable
	public final synchronized Boolean optBoolean( @NonNull
			                                              final String key, @Nullable final Boolean defaultValue )
	{
		return ObjectUtil.optBoolean( getRawValue( key ), defaultValue );
	}
	
	@Override
	public final synchronized void putAll( @NonNull
			                                       final JsonObjectAccess otherJson )
	{
		// Entries that read back as null are skipped rather than copied.
		final SafeJsonObject input = new SafeJsonObject( otherJson.getJsonObject() );
		
		final Iterator<String> iterator = input.json.keys();
		while ( iterator.hasNext() )
		{
			String key = iterator.next();
			
			Object otherValue = input.getRawValue( key );
			
			if ( otherValue == null )
			{
				continue;
			}
			
			putRaw( key, otherValue );
		}
	}
	
	@Override
	@NonNull
	public final synchronized JsonObjectAccess copy()
	{
		// The round trip through JSON text gives a copy that shares no nested JSONObject or
		// JSONArray with this one; an empty object results if the text cannot be parsed back.
		return SafeJsonObject.parseOrEmpty( json.toString() );
	}
	
	@Override
	@Nullable
	public final synchronized JsonValue getValue( @NonNull final String key, final boolean allowNull )
	{
		// Example: a missing key gives null when allowNull is false, and a JSON-null SafeJsonValue
		// when it is true.
		final Object value = getRawValue( key );
		if ( value == null && !allowNull )
		{
			return null;
		}
		
		return SafeJsonValue.wrap( value );
	}
	
	@Override
	public final synchronized boolean putValue( @NonNull
			                                            final String key, @NonNull final JsonValue value )
	{
		// Stores the value the JsonValue holds, not the wrapper itself.
		return putRaw( key, value.getValue() );
	}
	
	@Override
	@NonNull
	public final synchronized JSONObject getJsonObject()
	{
		return json;
	}
	
	@Override
	public final synchronized boolean putArray( @NonNull final String key, @NonNull final JsonArrayAccess array )
	{
		return putRaw( key, array );
	}
	
	@NonNull
	@Override
	public final synchronized String toString()
	{
		final String out = json.toString();
		return out == null ? "{}" : out;
	}
	
	@Override
	public final synchronized boolean valueEquals( @NonNull final String key, @Nullable final Object object )
	{
		// When the probe is a JsonValue, the stored value is wrapped as well, so a missing key is
		// compared as JSON null. Example: valueEquals("k", SafeJsonValue.ofNull()) on an object
		// without k compares ofNull against a wrapped null.
		Object jsonValue = getRawValue( key );
		if ( object instanceof JsonValue )
		{
			jsonValue = SafeJsonValue.wrap( jsonValue );
		}
		
		return ObjectUtil.isEqual( object, jsonValue );
	}
	
	@Override
	@NonNull
	public final synchronized List<String> keys()
	{
		// A new list, so later changes to the object don't change the returned keys.
		final List<String> keys = new ArrayList<>();
		
		final Iterator<String> iterator = json.keys();
		while ( iterator.hasNext() )
		{
			keys.add( iterator.next() );
		}
		
		return keys;
	}
	
	@NonNull
	@Override
	public final synchronized JsonValue toValue()
	{
		// Wraps this instance itself, so later changes to the object show through the returned
		// value.
		return SafeJsonValue.ofObject( this );
	}
	
	@Override
	@Nullable
	public final synchronized Double optDouble( @NonNull
			                                            final String key, @Nullable final Double defaultValue )
	{
		return ObjectUtil.optDouble( getRawValue( key ), defaultValue );
	}
	
	@Override
	@Nullable
	public final synchronized Float optFloat( @NonNull
			                                          final String key, @Nullable final Float defaultValue )
	{
		return ObjectUtil.optFloat( getRawValue( key ), defaultValue );
	}
	
	@Override
	public final synchronized boolean putDouble( @NonNull final String key, final double value )
	{
		return putRaw( key, value );
	}
}
