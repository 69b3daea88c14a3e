package com.kochava.tracker.module.base;

import androidx.annotation.NonNull;

import com.kochava.core.config.internal.ConfigApi;
import com.kochava.core.json.JsonArrayAccess;
import com.kochava.tracker.module.identity.IdentityModule;
import com.kochava.tracker.module.session.SessionModule;

/**
 * Internal only.
 * <p>
 * Describes how a module host will interact with the entire module.
 */
public interface ModuleHost
{
    /**
     * Performs pause on the modules.
     */
    void pause();

    /**
     * Performs reset on the modules.
     */
    void reset();

    /**
     * Performs resume on the modules.
     */
    void resume();

    /**
     * Sets the configuration.
     */
    void setConfig(@NonNull ConfigApi config);

    /**
     * Performs stop on the modules.
     */
    void stop();

    /**
     * Provides the profile.
     */
    @NonNull
    JsonArrayAccess getProfile();

    /**
     * Allows registration of a module to participate with the session module.
     *
     * @param module The module.
     */
    void registerSessionModule(@NonNull SessionModule module);

    /**
     * Allows registration of a module to participate with the device identity.
     *
     * @param module The module.
     */
    void registerIdentityModule(@NonNull IdentityModule module);
}
