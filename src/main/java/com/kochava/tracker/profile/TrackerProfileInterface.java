/*
 * Extends the base profile API with accessors for six payload queues and six state components.
 * Every accessor is declared non-null yet may throw ProfileLoadException, so callers must handle a
 * profile that has not finished loading or failed to load. TrackerProfile.create returns this
 * type, so callers reach the profile only through these contracts, and that implementation waits
 * for loading before returning any field.
 */
package com.kochava.tracker.profile;

import androidx.annotation.NonNull;

import com.kochava.core.profile.internal.ProfileApi;
import com.kochava.core.profile.internal.ProfileLoadException;
import com.kochava.tracker.payload.internal.PayloadQueueApi;

public interface TrackerProfileInterface
        extends ProfileApi
{
    @NonNull
    PayloadQueueApi getEventsQueue()
            throws ProfileLoadException;

    @NonNull
    SessionSettings getSessionSettings()
            throws ProfileLoadException;

    @NonNull
    PayloadQueueApi getIdentityLinkQueue()
            throws ProfileLoadException;

    @NonNull
    PayloadQueueApi getSessionQueue()
            throws ProfileLoadException;

    @NonNull
    PayloadQueueApi getClicksQueue()
            throws ProfileLoadException;

    @NonNull
    PayloadQueueApi getUpdatesQueue()
            throws ProfileLoadException;

    @NonNull
    PayloadQueueApi getTokenQueue()
            throws ProfileLoadException;

    @NonNull
    PrivacyState getPrivacyState()
            throws ProfileLoadException;

    @NonNull
    DeviceState getDeviceState()
            throws ProfileLoadException;

    @NonNull
    StatusModule getStatusModule()
            throws ProfileLoadException;

    @NonNull
    PayloadState getPayloadState()
            throws ProfileLoadException;

    @NonNull
    SessionState getSessionState()
            throws ProfileLoadException;
}
