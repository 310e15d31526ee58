/*
 * Writes schedule history entries as info-level messages to a log4j logger named after this class;
 * getLoggingName returns that same logger name.
 */
package uk.co.mivotor.seospider.scheduler.history.events;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class ScheduleHistoryLogger {
    
    private static final Logger LOGGER = LogManager.getLogger(ScheduleHistoryLogger.class);

    private ScheduleHistoryLogger() {}

    public static String getLoggingName() {
        return ScheduleHistoryLogger.class.getName();
    }
    
    public static void writeHistory(String event) {
        LOGGER.info(event);
    }
}
