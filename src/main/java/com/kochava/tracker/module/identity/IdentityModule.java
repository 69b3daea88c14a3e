package com.kochava.tracker.module.identity;

import com.kochava.tracker.module.base.ModuleProvider;

/**
 * Internal only. A module that can be registered as an identity module.
 */
public interface IdentityModule
        extends ModuleProvider
{
}
