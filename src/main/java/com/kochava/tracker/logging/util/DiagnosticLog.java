/*
 * Prefixes messages with a fixed diagnostic tag before passing them to a class logger, and lazily
 * caches the core logger instance.
 */
package com.kochava.tracker.logging.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.log.internal.ClassLoggerApi;
import com.kochava.core.log.internal.Logger;
import com.kochava.core.log.internal.LoggerApi;

/**
 * Diagnostic logging helpers.
 */
@SuppressWarnings("WeakerAccess")
public final class DiagnosticLog
{
    /**
     * Volatile so the unlocked first read in getLogger sees a fully published instance.
     */
    @Nullable private static volatile LoggerApi logger;
    private static final Object lock = new Object();

    public static void logInfo(@NonNull ClassLoggerApi log, @NonNull String message)
    {
        log.info("Kochava Diagnostic - " + message);
    }

    public static void logWarn(@NonNull ClassLoggerApi log, @NonNull String message)
    {
        log.warn("Kochava Diagnostic - " + message);
    }

    @NonNull
    public static LoggerApi getLogger()
    {
        if (logger == null) {
            synchronized (lock) {
                // Rechecked under the lock so two threads that both saw null assign the logger
                // only once.
                if (logger == null) {
                    logger = Logger.getInstance();
                }
            }
        }
        return logger;
    }
}
