/*
 * Declares the tracker's status state component: readiness and enabled flags, a timeout, attempt
 * count and status code with setters, a start time that can only be written, and the stored init
 * response.
 */
package com.kochava.tracker.profile;

import androidx.annotation.NonNull;

import com.kochava.tracker.init.internal.InitResponseApi;

public interface StatusModule
        extends StateComponent
{
    boolean isReady();

    boolean isEnabled();

    long getTimeout();

    int getAttempts();

    int getStatus();

    void setReady(boolean isReady);

    void setEnabled(boolean isEnabled);

    void setTimeout(long timeout);

    void setAttempts(int attempts);

    void setStatus(int status);

    void setStartTime(long startTime);

    void setResponse(@NonNull InitResponseApi response);

    InitResponseApi getResponse();
}
