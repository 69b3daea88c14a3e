/*
 * Holds one JSON value, never null, whose kind is worked out by JsonType.fromValue on every query.
 * The typed factories store their argument directly. wrap maps null, and anything fromValue
 * classes as Null, to NULL_VALUE, and maps anything classed as Invalid to INVALID_VALUE. parse
 * tries an object, then an array, and otherwise keeps the text as a string. Conversions and string
 * output are left to ObjectUtil.
 */
package com.kochava.core.json;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.util.internal.ObjectUtil;

import org.json.JSONObject;

/**
 * Wrapper immutable for a JSON value which could be anything.
 */
public final class SafeJsonValue
		implements JsonValue
{
	/**
	 * org.json's null sentinel, so JSON nulls here are the same object JSONObject uses.
	 */
	public static final Object NULL_VALUE = JSONObject.NULL;
	/**
	 * A marker instance distinct from every other object.
	 */
	public static final Object INVALID_VALUE = new Object();
	private final Object value;
	
	private SafeJsonValue( @NonNull final Object value )
	{
		// Every factory must supply a value; nulls are routed to NULL_VALUE through wrap and
		// ofNull.
		if ( value == null )
		{
			throw new IllegalArgumentException( "Argument cannot be null" );
		}
		
		this.value = value;
	}
	
	@NonNull
	public static JsonValue ofBoolean( final boolean value )
	{
		return new SafeJsonValue( value );
	}
	
	@NonNull
	public static JsonValue ofDouble( final double value )
	{
		return new SafeJsonValue( value );
	}
	
	@NonNull
	public static JsonValue ofInt( final int value )
	{
		return new SafeJsonValue( value );
	}
	
	@NonNull
	public static JsonValue ofArray( @NonNull final JsonArrayAccess value )
	{
		return new SafeJsonValue( value );
	}
	
	@NonNull
	public static JsonValue ofObject( @NonNull final JsonObjectAccess value )
	{
		return new SafeJsonValue( value );
	}
	
	@NonNull
	public static JsonValue ofLong( final long value )
	{
		return new SafeJsonValue( value );
	}
	
	@NonNull
	public static JsonValue ofNull()
	{
		return new SafeJsonValue( NULL_VALUE );
	}
	
	@NonNull
	public static JsonValue wrap( @Nullable final Object value )
	{
		final JsonType type = JsonType.fromValue( value );
		if ( value == null || type == JsonType.Null )
		{
			return new SafeJsonValue( NULL_VALUE );
		}
		else if ( type == JsonType.Invalid )
		{
			return new SafeJsonValue( INVALID_VALUE );
		}
		else
		{
			return new SafeJsonValue( value );
		}
	}
	
	@NonNull
	public static JsonValue parse( @NonNull final String jsonString )
	{
		// Example: {"a":1} becomes an object value, [1] an array value, and abc a string value
		// holding the text unchanged.
		final JsonObjectAccess objectAccess = SafeJsonObject.parse( jsonString, false );
		if ( objectAccess != null )
		{
			return SafeJsonValue.ofObject( objectAccess );
		}
		
		final JsonArrayAccess arrayAccess = SafeJsonArray.parse( jsonString, false );
		if ( arrayAccess != null )
		{
			return SafeJsonValue.ofArray( arrayAccess );
		}
		
		return SafeJsonValue.ofString( jsonString );
	}
	
	@SuppressWarnings( "WeakerAccess" )
	@NonNull
	public static JsonValue ofString( @NonNull final String value )
	{
		return new SafeJsonValue( value );
	}
	
	@Override
	public final boolean isValid()
	{
		return getType() != JsonType.Invalid;
	}
	
	@Nullable
	@Override
	public final JsonObjectAccess toJsonObject()
	{
		return ObjectUtil.asJsonObject( value, true );
	}
	
	@Nullable
	@Override
	public final Object getValue()
	{
		return value;
	}
	
	@Nullable
	@Override
	public final JsonArrayAccess toJsonArray()
	{
		return ObjectUtil.asJsonArray( value, true );
	}
	
	@Override
	public final boolean equals( final Object o )
	{
		if ( this == o )
		{
			return true;
		}
		if ( o == null || SafeJsonValue.class != o.getClass() )
		{
			return false;
		}
		
		final SafeJsonValue that = ( SafeJsonValue ) o;
		
		final JsonType type = getType();
		final JsonType otherType = that.getType();
		if ( type != otherType )
		{
			return false;
		}
		// All Invalid values are equal to each other, as are all Null ones, whatever object each
		// holds.
		if ( type == JsonType.Invalid || type == JsonType.Null )
		{
			return true;
		}
		
		return ObjectUtil.isEqual( value, that.value );
	}
	
	@NonNull
	@Override
	public final String getString()
	{
		return ObjectUtil.optString( value, "" );
	}
	
	@Override
	public final boolean isNull()
	{
		return getType() == JsonType.Null;
	}
	
	@NonNull
	@Override
	public final JsonType getType()
	{
		return JsonType.fromValue( value );
	}
	
	@Override
	public final int hashCode()
	{
		final JsonType type = getType();
		// The type name is appended so that values of different types with the same text, such as
		// the string "5" and the number 5, hash apart.
		final String valueAsString = ( type == JsonType.Invalid ? "invalid" : value.toString() ) + type.toString();
		return valueAsString.hashCode();
	}
	
	@NonNull
	@Override
	public final String toString()
	{
		return getType() == JsonType.Invalid ? "invalid" : value.toString();
	}
}
