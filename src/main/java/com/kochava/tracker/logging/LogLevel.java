/*
 * Maps tracker log levels to integer codes and back, and prints each level using the core logger's
 * naming.
 */
package com.kochava.tracker.logging;

import androidx.annotation.NonNull;

import com.kochava.core.log.internal.Logger;

/**
 * The log level for internal logging.
 * <p>
 * Lower values represent a more chatty log level.
 */
public enum LogLevel
{
    NONE,
    ERROR,
    WARN,
    INFO,
    DEBUG,
    TRACE;

    /**
     * Only 7, 6, 5, 3 and 2 decode to other levels; 4 and every other code, including out-of-range
     * ones, become INFO, so each getValue result decodes back to its own level.
     */
    @NonNull
    public static LogLevel fromValue(final int value)
    {
        switch(value) {
            case 7: {
                return NONE;
            }
            case 6: {
                return ERROR;
            }
            case 5: {
                return WARN;
            }
            case 3: {
                return DEBUG;
            }
            case 2: {
                return TRACE;
            }
            default: {
                return INFO;
            }
        }
    }

    /**
     * Codes fall from 7 for NONE to 2 for TRACE, the opposite of declaration order, so compare
     * levels by this value, not by ordinal.
     */
    public final int getValue()
    {
        switch(this) {
            case NONE: {
                return 7;
            }
            case ERROR: {
                return 6;
            }
            case WARN: {
                return 5;
            }
            case DEBUG: {
                return 3;
            }
            case TRACE: {
                return 2;
            }
            default: {
                return 4;
            }
        }
    }

    @NonNull
    @Override
    public final String toString()
    {
        return Logger.levelToString(getValue(), true);
    }
}
