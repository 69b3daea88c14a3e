/*
 * Read-only view of one JSON value of any type, with its JsonType and conversions to object or
 * array access.
 */
package com.kochava.core.json;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface JsonValue
{
	boolean isValid();
	
	@Nullable
	JsonObjectAccess toJsonObject();
	
	@Nullable
	Object getValue();
	
	@Nullable
	JsonArrayAccess toJsonArray();
	
	@NonNull
	String getString();
	
	boolean isNull();
	
	@NonNull
	JsonType getType();
	
	@NonNull
	String toString();
}
