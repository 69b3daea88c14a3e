package com.kochava.core.config.internal;

/**
 * Configuration handed to the module host.
 */
public interface ConfigApi
{
}
