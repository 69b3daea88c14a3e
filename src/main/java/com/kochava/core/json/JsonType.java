/*
 * Classifies a raw value into the kind of value the JSON wrappers hold, through a chain of
 * instanceof checks in fromValue where the first match wins.
 */
package com.kochava.core.json;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * The kind of a value held by the JSON wrappers.
 */
public enum JsonType
{
	String,
	Boolean,
	Int,
	Long,
	Float,
	Double,
	JsonObject,
	JsonArray,
	/**
	 * Java null or org.json's NULL sentinel.
	 */
	Null,
	/**
	 * Anything the wrappers cannot hold.
	 */
	Invalid;
	
	/**
	 * The checks match exact boxed types with no widening, so a Short or Byte matches no branch
	 * and comes back Invalid, while 5 gives Int and 5L gives Long.
	 */
	@NonNull
	public static JsonType fromValue( @Nullable final Object value )
	{
		// The constants shadow the java.lang names here, so those are written in full.
		if ( value == null || value == JSONObject.NULL )
		{
			return Null;
		}
		if ( value instanceof java.lang.String )
		{
			return String;
		}
		if ( value instanceof java.lang.Boolean )
		{
			return Boolean;
		}
		if ( value instanceof Integer )
		{
			return Int;
		}
		if ( value instanceof java.lang.Long )
		{
			return Long;
		}
		if ( value instanceof java.lang.Float )
		{
			return Float;
		}
		if ( value instanceof java.lang.Double )
		{
			return Double;
		}
		if ( value instanceof JsonObjectAccess )
		{
			return JsonObject;
		}
		if ( value instanceof JsonArrayAccess )
		{
			return JsonArray;
		}
		return Invalid;
	}
}
