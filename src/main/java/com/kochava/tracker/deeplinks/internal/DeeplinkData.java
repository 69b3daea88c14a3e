package com.kochava.tracker.deeplinks.internal;

/**
 * Deeplink data kept by the session state.
 */
public interface DeeplinkData
{
}
