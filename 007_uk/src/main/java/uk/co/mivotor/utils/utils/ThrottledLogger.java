package uk.co.mivotor.utils.utils;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.function.Supplier;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

/**
 * A utility class for logging messages with a specified log level. The log messages are throttled by
 * a specified interval between successive log messages.
 */
public final class ThrottledLogger
{
    private final Logger logger;
    private final int intervalSeconds;

    private Instant lastLogged;

    /**
     * Creates a new ThrottledLogger instance with the specified logger and interval.
     * @param logger        The logger instance to use for logging.
     * @param intervalSeconds       The interval between successive log messages, measured in seconds.
     */
    public ThrottledLogger(Logger logger, int intervalSeconds)
    {
        this.logger = logger;
        this.intervalSeconds = intervalSeconds;
    }

    /**
     * Logs an error message with the given message supplier.
     * The log message is only logged if the logger's level is at least {@code Level.ERROR}.
     * @param msg The message supplier to use for generating the log message.
     */
    public final void error(Supplier<?> msg)
    {
        log(msg, Level.ERROR);
    }

    private void log(Supplier<?> msg, Level level)
    {
        // logger.getLevel() must not be null. The supplier is evaluated only when the message will
        // actually be logged.
        if (logger.getLevel().isLessSpecificThan(level) && shouldLog())
        {
            logger.log(level, msg.get());
            lastLogged = Instant.now();
        }
    }

    private boolean shouldLog()
    {
        boolean shouldLog;
        if (lastLogged == null)
        {
            shouldLog = true;
        }
        else
        {
            long secondsSinceLastLog = ChronoUnit.SECONDS.between(lastLogged, Instant.now());
            // SECONDS.between truncates, so 1.9 seconds counts as 1. With intervalSeconds 0,
            // nothing is ever throttled.
            shouldLog = intervalSeconds <= secondsSinceLastLog;
        }
        return shouldLog;
    }
}
