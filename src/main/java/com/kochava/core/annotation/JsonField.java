package com.kochava.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * For objects serializeable, adds fields to be included in serialization.
 */
@Target( ElementType.FIELD )
@Retention( RetentionPolicy.RUNTIME )
public @interface JsonField
{
	/**
	 * Key the field appears under in serialized JSON.
	 */
	String key();
	
	Class<?> interfaceImplType() default void.class;
	
	/**
	 * Null is not allowed unless this is set to true.
	 */
	boolean allowNull() default false;
}
