package com.kochava.tracker.payload.internal;

/**
 * A named queue of payloads kept by the tracker profile.
 */
public interface PayloadQueueApi
{
}
