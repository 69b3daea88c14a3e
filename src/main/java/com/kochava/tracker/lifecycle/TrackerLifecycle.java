package com.kochava.tracker.lifecycle;

import androidx.annotation.NonNull;

import com.kochava.core.json.JsonObjectAccess;
import com.kochava.tracker.module.base.ModuleProvider;

/**
 * A lifecycle module of the tracker.
 */
public interface TrackerLifecycle
        extends ModuleProvider
{
    /**
     * Sets whether the module is enabled.
     *
     * @param isEnabled True if enabled.
     */
    void setEnabled(boolean isEnabled);

    /**
     * Sets the state.
     *
     * @param state The object.
     */
    void setState(@NonNull JsonObjectAccess state);

    /**
     * Sets the configuration.
     *
     * @param config The object.
     */
    void setConfig(@NonNull JsonObjectAccess config);

    /**
     * Starts the module. Unlike the setters above it takes no input of its own.
     */
    void start();
}
