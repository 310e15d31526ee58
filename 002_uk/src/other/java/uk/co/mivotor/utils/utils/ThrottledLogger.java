package uk.co.mivotor.utils.utils;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

/**
 * A simple utility for throttling the output of a logger to a maximum frequency (log levels are checked for
 * enabled / disabled at the underlying log level e.g. Supplier methods only execute if the level isn't disabled).
 */
public final class ThrottledLogger {
    private final Logger logger;
    private final int intervalSeconds;
    private @Nullable Instant lastLogged;

    public ThrottledLogger(Logger pLogger, int frequencyInSeconds) {
        logger = pLogger;
        intervalSeconds = frequencyInSeconds;
    }

    public final void info(Object pText) {
        info(() -> pText);
    }

    public final void info(Supplier<?> pText) {
        log(pText, Level.INFO);
    }

    private void log(Supplier<?> pText, Level pLevel) {
        // The check uses the logger's configured level, so suppressed messages never evaluate the
        // supplier and do not restart the interval.
        if (logger.getLevel().isLessSpecificThan(pLevel) && shouldLog()) {
            logger.log(pLevel, pText.get());
            // The interval is measured from the last message actually written, not from the last
            // call.
            lastLogged = Instant.now();
        }
    }

    private boolean shouldLog() {
        boolean shouldLog;
        if (lastLogged == null) {
            shouldLog = true;
        } else {
            final long difference = ChronoUnit.SECONDS.between(lastLogged, Instant.now());
            // Whole seconds are compared, so an interval of 0 or less logs every call.
            shouldLog = intervalSeconds <= difference;
        }

        return shouldLog;
    }
}
