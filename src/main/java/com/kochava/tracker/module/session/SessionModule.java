package com.kochava.tracker.module.session;

import com.kochava.tracker.module.base.ModuleProvider;

/**
 * Internal only. A module that can be registered as a session module.
 */
public interface SessionModule
        extends ModuleProvider
{
}
