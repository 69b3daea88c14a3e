/*
 * Contract for a JSON object wrapper keyed by string. Typed getters take a caller default, put
 * methods report success as a boolean, and there are helpers to merge, diff, copy and compare
 * entries. getJsonObject exposes the underlying org.json object.
 */
package com.kochava.core.json;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import org.json.JSONObject;

public interface JsonObjectAccess
{
	boolean putFloat( @NonNull String key, float value );
	
	@Nullable
	JsonArrayAccess optArray( @NonNull String key, @Nullable JsonArrayAccess defaultValue );
	
	/**
	 * In SafeJsonObject, returns a new object holding the entries of otherJson that this one lacks
	 * or holds with a different value; both inputs are left unchanged.
	 */
	@NonNull
	JsonObjectAccess excluding( @NonNull JsonObjectAccess otherJson );
	
	void clear();
	
	boolean putLong( @NonNull String key, long value );
	
	@Nullable
	JsonArrayAccess getArray( @NonNull String key, boolean allowNull );
	
	@Nullable
	JsonObjectAccess getObject( @NonNull String key, boolean allowNull );
	
	@Nullable
	Long optLong( @NonNull String key, @Nullable Long defaultValue );
	
	boolean putBoolean( @NonNull String key, boolean value );
	
	boolean putInt( @NonNull String key, int value );
	
	@Nullable
	String getString( @NonNull String key, @Nullable String defaultValue );
	
	boolean putString( @NonNull String key, @NonNull String value );
	
	boolean has( @NonNull String key );
	
	boolean putObject( @NonNull String key, @NonNull JsonObjectAccess object );
	
	boolean remove( @NonNull String key );
	
	@Nullable
	Integer optInteger( @NonNull String key, @Nullable Integer defaultValue );
	
	int length();
	
	@NonNull
	String toJsonString();
	
	@Nullable
	Boolean optBoolean( @NonNull String key, @Nullable Boolean defaultValue );
	
	/**
	 * In SafeJsonObject, entries of otherJson overwrite same-named ones here, and keys found only
	 * here are kept.
	 */
	void putAll( @NonNull JsonObjectAccess otherJson );
	
	/**
	 * In SafeJsonObject, made by a round trip through JSON text.
	 */
	@NonNull
	JsonObjectAccess copy();
	
	/**
	 * In SafeJsonObject, a missing key gives null unless allowNull is set, in which case it gives
	 * a JSON-null value.
	 */
	@SuppressWarnings( "SameParameterValue" )
	@Nullable
	JsonValue getValue( @NonNull String key, boolean allowNull );
	
	boolean putValue( @NonNull String key, @NonNull JsonValue value );
	
	@NonNull
	JSONObject getJsonObject();
	
	boolean putArray( @NonNull String key, @NonNull JsonArrayAccess array );
	
	@NonNull
	String toString();
	
	boolean valueEquals( @NonNull String key, @Nullable Object object );
	
	@NonNull
	List<String> keys();
	
	@NonNull
	JsonValue toValue();
	
	@Nullable
	Double optDouble( @NonNull String key, @Nullable Double defaultValue );
	
	@Nullable
	Float optFloat( @NonNull String key, @Nullable Float defaultValue );
	
	boolean putDouble( @NonNull String key, double value );
}
