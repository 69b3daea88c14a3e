/*
 * Declares the session part of the tracker's state: read access to its token, id and flags, and
 * setters for the token, flags, start timestamp or the whole state object.
 */
package com.kochava.tracker.profile;

import androidx.annotation.NonNull;

import com.kochava.core.json.JsonObjectAccess;

public interface SessionSettings
        extends StateComponent
{
    @NonNull
    String getSessionToken();

    @NonNull
    JsonObjectAccess getSessionId();

    boolean isPaused();

    boolean isFirstSession();

    boolean hasSession();

    void setState(@NonNull JsonObjectAccess state);

    void setSessionStart(long timestamp);

    void setPaused(boolean isPaused);

    void setToken(@NonNull String token);

    void setFirstSession(boolean isFirstSession);
}
