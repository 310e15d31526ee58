package uk.co.mivotor.utils.logging;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;

public class LoggingUtils {

    private static final Logger logger = LogManager.getLogger(LoggingUtils.class);

    private LoggingUtils() {
    }

    /**
     * Sets the level of the given logger name to the given logging level. Will self configure a logger if not already existent
     *
     * @param loggerName The name of the logger to set at given level
     * @param level      The level to set the logger to
     */
    public static void setLogLevel(String loggerName, Level level) {
        logger.info("Setting log level of [" + loggerName + "] to [" + level + "]");
        setLogLevelQuietly(loggerName, level);
    }

    /**
     * Does the same as {@link #setLogLevel(String, Level)}, but does not log
     * @param loggerName The name of the logger to set at given level
     * @param level      The level to set the logger to
     */
    public static void setLogLevelQuietly(String loggerName, Level level) {
        final LoggerContext loggerContext = (LoggerContext) LogManager.getContext(false);
        final Configuration configuration = loggerContext.getConfiguration();
        // The root logger name is handled directly, updating the root config itself.
        LoggerConfig loggerConfig = configuration.getLoggerConfig(LogManager.ROOT_LOGGER_NAME);

        if (!LogManager.ROOT_LOGGER_NAME.equals(loggerName)) {
            loggerConfig = configuration.getLoggerConfig(loggerName);
            logger.debug("Logger config for [" + loggerName + ": [" + loggerConfig.getName() + "]");

            // Only add a new logger if we did not find one registered under this exact name,
            // in which case the returned config belongs to an ancestor (ie it was not found)
            if (!configuration.getLoggers().containsKey(loggerName)) {
                // A default LoggerConfig is registered under the logger name; the level is set
                // just below.
                loggerConfig = new LoggerConfig();
                configuration.addLogger(loggerName, loggerConfig);
            }
        }

        loggerConfig.setLevel(level);
        // Required for existing Logger instances to see the new level.
        loggerContext.updateLoggers(configuration);
    }
}
