package com.kochava.tracker.attribution.internal;

/**
 * Attribution data kept by the session state.
 */
public interface AttributionData
{
}
