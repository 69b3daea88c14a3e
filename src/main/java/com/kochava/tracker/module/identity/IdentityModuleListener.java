/*
 * Declares one callback that receives an identity module to register.
 */
package com.kochava.tracker.module.identity;

import androidx.annotation.NonNull;

public interface IdentityModuleListener
{
    void register(@NonNull IdentityModule module);
}
