/*
 * Turns raw JSON values into typed results. wrapJson and unwrapJson convert between org.json
 * containers and the wrappers, the opt methods return the value when its type fits and the
 * caller's default when it does not, and isEqual compares values with numbers matched by value
 * across boxed kinds.
 */
package com.kochava.core.util.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.JsonArrayAccess;
import com.kochava.core.json.JsonObjectAccess;
import com.kochava.core.json.SafeJsonArray;
import com.kochava.core.json.SafeJsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Type checked reads and comparisons of the values the JSON wrappers hold. Values given here are
 * raw values (strings, booleans, numbers or the object and array wrappers); a JsonValue is not
 * looked through.
 */
public final class ObjectUtil
{
	/**
	 * An org.json object or array becomes its wrapper; anything else is returned as is.
	 */
	@Nullable
	public static Object wrapJson( @Nullable final Object value )
	{
		if ( value instanceof JSONObject )
		{
			return SafeJsonObject.wrap( ( JSONObject ) value );
		}
		if ( value instanceof JSONArray )
		{
			return SafeJsonArray.wrap( ( JSONArray ) value );
		}
		// Null, strings, numbers and wrappers already built all pass through unchanged.
		return value;
	}
	
	/**
	 * A wrapper becomes the org.json object or array behind it; anything else is returned as is.
	 */
	@Nullable
	public static Object unwrapJson( @Nullable final Object value )
	{
		if ( value instanceof JsonObjectAccess )
		{
			return ( ( JsonObjectAccess ) value ).getJsonObject();
		}
		if ( value instanceof JsonArrayAccess )
		{
			return ( ( JsonArrayAccess ) value ).getJsonArray();
		}
		return value;
	}
	
	@Nullable
	public static String optString( @Nullable final Object value, @Nullable final String defaultValue )
	{
		// A number or boolean is not converted: optString(5, "x") returns "x".
		return value instanceof String ? ( String ) value : defaultValue;
	}
	
	@Nullable
	public static Boolean optBoolean( @Nullable final Object value, @Nullable final Boolean defaultValue )
	{
		return value instanceof Boolean ? ( Boolean ) value : defaultValue;
	}
	
	/**
	 * Any number converts, a fraction being truncated.
	 */
	@Nullable
	public static Integer optInteger( @Nullable final Object value, @Nullable final Integer defaultValue )
	{
		// The cast keeps both ternary branches Integer; with a bare int, a null default would be
		// unboxed and throw NullPointerException. Truncation goes toward zero, so -3.9 gives -3,
		// and a Long out of int range keeps its low 32 bits: 4294967301L gives 5.
		return value instanceof Number ? ( Integer ) ( ( Number ) value ).intValue() : defaultValue;
	}
	
	@Nullable
	public static Long optLong( @Nullable final Object value, @Nullable final Long defaultValue )
	{
		return value instanceof Number ? ( Long ) ( ( Number ) value ).longValue() : defaultValue;
	}
	
	@Nullable
	public static Float optFloat( @Nullable final Object value, @Nullable final Float defaultValue )
	{
		// A Double outside float range gives infinity, and a long above 2^24 may lose its last
		// digits.
		return value instanceof Number ? ( Float ) ( ( Number ) value ).floatValue() : defaultValue;
	}
	
	@Nullable
	public static Double optDouble( @Nullable final Object value, @Nullable final Double defaultValue )
	{
		return value instanceof Number ? ( Double ) ( ( Number ) value ).doubleValue() : defaultValue;
	}
	
	/**
	 * The object, or null when it is none or is empty and allowEmpty is false.
	 */
	@Nullable
	public static JsonObjectAccess asJsonObject( @Nullable final Object value, final boolean allowEmpty )
	{
		if ( !( value instanceof JsonObjectAccess ) )
		{
			return null;
		}
		final JsonObjectAccess object = ( JsonObjectAccess ) value;
		// For example, an empty object with allowEmpty false gives null, the same as when a string
		// is passed in.
		return allowEmpty || object.length() > 0 ? object : null;
	}
	
	/**
	 * The array, or null when it is none or is empty and allowEmpty is false.
	 */
	@Nullable
	public static JsonArrayAccess asJsonArray( @Nullable final Object value, final boolean allowEmpty )
	{
		if ( !( value instanceof JsonArrayAccess ) )
		{
			return null;
		}
		final JsonArrayAccess array = ( JsonArrayAccess ) value;
		return allowEmpty || array.length() > 0 ? array : null;
	}
	
	@Nullable
	public static JsonArrayAccess optJsonArray( @Nullable final Object value, @Nullable final JsonArrayAccess defaultValue )
	{
		return value instanceof JsonArrayAccess ? ( JsonArrayAccess ) value : defaultValue;
	}
	
	/**
	 * Both null, or equal. Numbers compare by value whatever their kind: as floats when one is a
	 * float (a float put and read back after parsing is a double), as longs when both are whole
	 * number kinds, otherwise as doubles.
	 */
	public static boolean isEqual( @Nullable final Object a, @Nullable final Object b )
	{
		if ( a == null || b == null )
		{
			// With one side null this is false; with both null it is true.
			return a == b;
		}
		if ( a instanceof Number && b instanceof Number )
		{
			final Number x = ( Number ) a;
			final Number y = ( Number ) b;
			// isEqual(0.1f, 0.1) is true here because the double narrows to the same float, though
			// as doubles they differ.
			if ( x instanceof Float || y instanceof Float )
			{
				return x.floatValue() == y.floatValue();
			}
			if ( isWhole( x ) && isWhole( y ) )
			{
				// Longs keep large whole numbers exact: 9007199254740993L and 9007199254740992L
				// are unequal here but equal as doubles.
				return x.longValue() == y.longValue();
			}
			// Reached when one side is a Double or another Number kind, so isEqual(1, 1.0) is
			// true.
			return x.doubleValue() == y.doubleValue();
		}
		// Non-numbers use the left value's equals, so a String and a number never match.
		return a.equals( b );
	}
	
	private static boolean isWhole( @NonNull final Number value )
	{
		return value instanceof Integer || value instanceof Long;
	}
}
