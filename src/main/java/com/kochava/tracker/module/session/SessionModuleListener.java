/*
 * Declares one callback that receives a session module to register.
 */
package com.kochava.tracker.module.session;

import androidx.annotation.NonNull;

public interface SessionModuleListener
{
    void register(@NonNull SessionModule module);
}
