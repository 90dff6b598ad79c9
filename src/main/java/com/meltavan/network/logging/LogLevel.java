package com.meltavan.network.logging;

/**
 * An enum for deciding the log level
 */
public enum LogLevel {
    /**
     * Log nothing
     */
    NONE,
    /**
     * LoggingInterceptor itself tests only for NONE, which skips printing; every other level
     * prints.
     */
    BASIC,
    HEADERS,
    BODY,
}
