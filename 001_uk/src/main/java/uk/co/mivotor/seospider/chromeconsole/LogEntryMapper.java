/*
 * Converts a DevTools log entry into a ChromeConsoleLogItem. It maps the entry's level through
 * ConsoleLevel.fromLevel and logs a warning when the level is not recognised.
 */
package uk.co.mivotor.seospider.chromeconsole;

import com.hubspot.chrome.devtools.client.core.log.LogEntry;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

final class LogEntryMapper
{
    private static final Logger log = LogManager.getLogger(LogEntryMapper.class);

    private LogEntryMapper()
    {
        // private constructor to prevent instantiation
    }

    static ChromeConsoleLogItem toConsoleItem(LogEntry logEntry)
    {
        ConsoleLevel level;
        // An unrecognised level still yields an item, built with UNDEF; for example, "verbose"
        // maps to INFO, while "fatal" logs a warning and becomes UNDEF.
        if((level = ConsoleLevel.fromLevel(logEntry.getLevel())) == ConsoleLevel.UNDEF)
        {
            log.warn("Unhandled LogEntryLevel {}", logEntry.getLevel());
        }
        return(new ChromeConsoleLogItem(level, // levelName
                logEntry.getText(), // message
                "", // function name
                logEntry.getUrl() != null ? logEntry.getUrl() : "")); // url
    }
}
