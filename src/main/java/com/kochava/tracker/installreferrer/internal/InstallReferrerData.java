package com.kochava.tracker.installreferrer.internal;

/**
 * Install referrer data kept by the session state.
 */
public interface InstallReferrerData
{
}
