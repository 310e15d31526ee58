/*
 * Changes a named logger's level at run time through Log4j's Configurator, logging each change at
 * INFO first.
 */
package uk.co.mivotor.utils.F;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.config.Configurator;

public final class LoggerLevels
{
    private static final Logger logger = LogManager.getLogger(LoggerLevels.class);

    private LoggerLevels()
    {
    }

    public static void setLevel(String logger, Level level)
    {
        LoggerLevels.logger.info("Setting log level of [" + logger + "] to [" + level + "]");
        Configurator.setLevel(logger, level);
    }
}
