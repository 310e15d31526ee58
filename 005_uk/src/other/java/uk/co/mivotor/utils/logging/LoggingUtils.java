package uk.co.mivotor.utils.logging;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.config.Configurator;

/**
 * Changes levels of named log4j loggers at runtime.
 */
public final class LoggingUtils {

    private static final Logger LOGGER = LogManager.getLogger(LoggingUtils.class);

    private LoggingUtils() {
    }

    /**
     * Set the log level of the supplied logger name to that specified
     */
    public static void setLogLevel(final String loggerName, final Level level) {
        // The change itself is logged at INFO, so it only appears while this class logs INFO.
        LOGGER.info("Setting log level of [" + loggerName + "] to [" + level + "]");
        setLogLevelQuietly(loggerName, level);
    }

    /**
     * Set the log level of the supplied logger name to that specified,
     * without logging the change
     */
    public static void setLogLevelQuietly(final String loggerName, final Level level) {
        // Configurator.setLevel creates the logger configuration when none exists for this name.
        Configurator.setLevel(loggerName, level);
    }

}
