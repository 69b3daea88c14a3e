package com.kochava.tracker.install.internal;

/**
 * Install data kept by the session state.
 */
public interface InstallData
{
}
