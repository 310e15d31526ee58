/*
 * Thin wrappers over Configurator.setLevel: one logs each change at INFO, the other is silent.
 */
package uk.co.mivotor.utils.al;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.config.Configurator;

/** Sets the level of named loggers */
public final class LogSettings {
    private static final Logger LOG = LogManager.getLogger(LogSettings.class);

    private LogSettings() {}

    public static void setLevel(String loggerName, Level level) {
        LOG.info("Setting log level of [" + loggerName + "] to [" + level + "]");
        Configurator.setLevel(loggerName, level);
    }

    /**
     * LogEntry2.resetLevel uses this, so resetting to defaults produces no log lines.
     */
    public static void setLevelQuietly(String loggerName, Level level) {
        Configurator.setLevel(loggerName, level);
    }
}
