package com.kochava.core.log.internal;

/**
 * The shared logger handed out by Logger.getInstance.
 */
public interface LoggerApi
{
}
