package com.kochava.tracker.privacy.internal;

/**
 * Privacy data kept by the privacy state.
 */
public interface PrivacyData
{
}
