/*
 * Field annotation holding one string, kept at runtime so it can be read through reflection.
 */
package com.kochava.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * For simple values kept on fields.
 */
@Target( ElementType.FIELD )
@Retention( RetentionPolicy.RUNTIME )
public @interface StoredKey
{
	String value();
}
