/*
 * Wraps an org.json JSONArray behind JsonArrayAccess. Reads go through valueAt, which returns null
 * for a missing index and otherwise the ObjectUtil.wrapJson form of the element; the typed getters
 * pass that to ObjectUtil converters along with the caller's default. Writes go through putValue,
 * which unwraps the value for storage and, unless duplicates are allowed, first scans the array
 * with containsValue. Public methods synchronize on the wrapper, but getJsonArray returns the
 * wrapped array itself, not a copy.
 */
package com.kochava.core.json;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.util.internal.ObjectUtil;

import org.json.JSONArray;

/**
 * Ignores all JSONException in JSONArray operations.
 * All get operations check for type.
 */
public final class SafeJsonArray
		implements JsonArrayAccess
{
	private JSONArray array;
	
	private SafeJsonArray( @NonNull final JSONArray array )
	{
		this.array = array;
	}
	
	@Nullable
	private Object valueAt( final int index )
	{
		// opt returns null for an index out of range instead of throwing.
		final Object value = array.opt( index );
		
		if ( value == null )
		{
			return null;
		}
		
		return ObjectUtil.wrapJson( value );
	}
	
	private boolean putValue( final Object value, final boolean allowDuplicates )
	{
		// Linear scan, so each put that forbids duplicates costs one pass over the array. Example:
		// putInt(3, false) on [1,3] returns false and leaves the array unchanged.
		if ( !allowDuplicates && containsValue( value ) )
		{
			return false;
		}
		
		// Appends to the end, in the form given by ObjectUtil.unwrapJson.
		array.put( ObjectUtil.unwrapJson( value ) );
		return true;
	}
	
	@NonNull
	public static JsonArrayAccess create()
	{
		return new SafeJsonArray( new JSONArray() );
	}
	
	@NonNull
	public static JsonArrayAccess wrap( @NonNull final JSONArray json )
	{
		return new SafeJsonArray( json );
	}
	
	@Nullable
	public static JsonArrayAccess parse( @NonNull final String json, final boolean emptyOnError )
	{
		try
		{
			return new SafeJsonArray( new JSONArray( json ) );
		}
		catch ( final Exception ignore )
		{
			// Any parse failure, including text that is valid JSON but not an array, yields an
			// empty array when emptyOnError is true and null otherwise.
			return emptyOnError ? new SafeJsonArray( new JSONArray() ) : null;
		}
	}
	
	@Override
	@Nullable
	public final synchronized Long optLong( final int index, @Nullable final Long defaultValue )
	{
		return ObjectUtil.optLong( valueAt( index ), defaultValue );
	}
	
	@Override
	public final synchronized boolean putLong( final long value, final boolean allowDuplicates )
	{
		return putValue( value, allowDuplicates );
	}
	
	@Override
	public final synchronized boolean putArray( @NonNull final JsonArrayAccess array, final boolean allowDuplicates )
	{
		return putValue( array, allowDuplicates );
	}
	
	@Override
	@NonNull
	public final synchronized JSONArray getJsonArray()
	{
		return array;
	}
	
	@Override
	public final boolean equals( final Object o )
	{
		if ( this == o )
		{
			return true;
		}
		if ( o == null || SafeJsonArray.class != o.getClass() )
		{
			return false;
		}
		
		final SafeJsonArray that = ( SafeJsonArray ) o;
		
		// Lengths are compared first. Example: [1] and [1,2] are unequal here without any element
		// being compared.
		if ( length() != that.length() )
		{
			return false;
		}
		
		if ( length() == 0 )
		{
			return true;
		}
		
		// This array's lock is not held while the other's is taken, so comparing a with b and b
		// with a at once can't deadlock.
		for ( int i = 0; i < length(); i++ )
		{
			final Object value;
			synchronized ( this )
			{
				value = valueAt( i );
			}
			// A null element on this side counts as unequal without looking at the other array.
			if ( value == null || !that.equalsValueAt( value, i ) )
			{
				return false;
			}
		}
		
		return true;
	}
	
	public final synchronized boolean containsValue( @NonNull final Object value )
	{
		for ( int i = 0; i < length(); i++ )
		{
			Object valueAt = valueAt( i );
			// When the probe is a JsonValue, each element is wrapped as a SafeJsonValue too, so
			// the two are compared in the same form.
			if ( value instanceof JsonValue )
			{
				valueAt = SafeJsonValue.wrap( valueAt );
			}
			
			if ( ObjectUtil.isEqual( value, valueAt ) )
			{
				return true;
			}
		}
		
		return false;
	}
	
	public final synchronized boolean equalsValueAt( @NonNull final Object value, final int index )
	{
		Object valueAt = valueAt( index );
		if ( value instanceof JsonValue )
		{
			valueAt = SafeJsonValue.wrap( valueAt );
		}
		
		return ObjectUtil.isEqual( value, valueAt );
	}
	
	@Override
	public final synchronized int hashCode()
	{
		// Hash of the compact JSON text. Example: [1,2] hashes as the string "[1,2]".
		return toString().hashCode();
	}
	
	@Override
	public final synchronized int length()
	{
		return array.length();
	}
	
	@Override
	@NonNull
	public final synchronized String toJsonString()
	{
		try
		{
			// Indented by two spaces; the empty-array text is returned if serialization throws.
			return array.toString( 2 );
		}
		catch ( final Exception ignore )
		{
			return "[]";
		}
	}
	
	@Override
	public final synchronized boolean putFloat( final float value, final boolean allowDuplicates )
	{
		return putValue( value, allowDuplicates );
	}
	
	@Override
	@Nullable
	public final synchronized String optString( final int index, @Nullable final String defaultValue )
	{
		return ObjectUtil.optString( valueAt( index ), defaultValue );
	}
	
	@Override
	@Nullable
	public final synchronized Boolean optBoolean( final int index, @Nullable final Boolean defaultValue )
	{
		return ObjectUtil.optBoolean( valueAt( index ), defaultValue );
	}
	
	@Override
	@Nullable
	public final synchronized Integer optInteger( final int index, @Nullable final Integer defaultValue )
	{
		return ObjectUtil.optInteger( valueAt( index ), defaultValue );
	}
	
	@Override
	@Nullable
	public final synchronized Float optFloat( final int index, @Nullable final Float defaultValue )
	{
		return ObjectUtil.optFloat( valueAt( index ), defaultValue );
	}
	
	@Override
	@Nullable
	public final synchronized Double optDouble( final int index, @Nullable final Double defaultValue )
	{
		return ObjectUtil.optDouble( valueAt( index ), defaultValue );
	}
	
	@Override
	public final synchronized boolean putInt( final int value, final boolean allowDuplicates )
	{
		return putValue( value, allowDuplicates );
	}
	
	@NonNull
	@Override
	public final synchronized String toString()
	{
		final String out = array.toString();
		return out == null ? "[]" : out;
	}
	
	@Override
	@Nullable
	public final synchronized JsonArrayAccess optArray( final int index, final boolean allowEmpty )
	{
		// allowEmpty is passed to ObjectUtil.asJsonArray, which decides the result for an empty or
		// non-array element.
		return ObjectUtil.asJsonArray( valueAt( index ), allowEmpty );
	}
	
	@Override
	@Nullable
	public final synchronized JsonObjectAccess optObject( final int index, final boolean allowEmpty )
	{
		return ObjectUtil.asJsonObject( valueAt( index ), allowEmpty );
	}
	
	@Override
	public final synchronized boolean putObject( @NonNull final JsonObjectAccess object, final boolean allowDuplicates )
	{
		return putValue( object, allowDuplicates );
	}
	
	@Override
	public final synchronized boolean putDouble( final double value, final boolean allowDuplicates )
	{
		return putValue( value, allowDuplicates );
	}
	
	@Override
	public final synchronized boolean putBoolean( final boolean value, final boolean allowDuplicates )
	{
		return putValue( value, allowDuplicates );
	}
	
	@Override
	public final synchronized boolean putString( @NonNull final String value, final boolean allowDuplicates )
	{
		return putValue( value, allowDuplicates );
	}
}
