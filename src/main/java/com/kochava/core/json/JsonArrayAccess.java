/*
 * Contract for a JSON array wrapper. Typed opt getters read by index and take a caller default.
 * Put methods append one value and report through their boolean whether it was added. getJsonArray
 * exposes the underlying org.json array, and optArray and optObject give nested wrappers.
 */
package com.kochava.core.json;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;

public interface JsonArrayAccess
{
	@Nullable
	Long optLong( int index, @Nullable Long defaultValue );
	
	/**
	 * In SafeJsonArray, every put returns false and adds nothing when allowDuplicates is false and
	 * an equal element is already present.
	 */
	boolean putLong( long value, boolean allowDuplicates );
	
	boolean putArray( @NonNull JsonArrayAccess array, boolean allowDuplicates );
	
	@NonNull
	JSONArray getJsonArray();
	
	int length();
	
	@NonNull
	String toJsonString();
	
	boolean putFloat( float value, boolean allowDuplicates );
	
	@Nullable
	String optString( int index, @Nullable String defaultValue );
	
	@Nullable
	Boolean optBoolean( int index, @Nullable Boolean defaultValue );
	
	@Nullable
	Integer optInteger( int index, @Nullable Integer defaultValue );
	
	@Nullable
	Float optFloat( int index, @Nullable Float defaultValue );
	
	@Nullable
	Double optDouble( int index, @Nullable Double defaultValue );
	
	boolean putInt( int value, boolean allowDuplicates );
	
	@Nullable
	JsonArrayAccess optArray( int index, boolean allowEmpty );
	
	@Nullable
	JsonObjectAccess optObject( int index, boolean allowEmpty );
	
	boolean putObject( @NonNull JsonObjectAccess object, boolean allowDuplicates );
	
	boolean putDouble( double value, boolean allowDuplicates );
	
	boolean putBoolean( boolean value, boolean allowDuplicates );
	
	boolean putString( @NonNull String value, boolean allowDuplicates );
}
