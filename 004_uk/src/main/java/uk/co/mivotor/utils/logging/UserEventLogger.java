package uk.co.mivotor.utils.logging;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Simple class for logging user-triggered events.
 */
public class UserEventLogger {

    // User events are logged at info level
    private final static Logger logger = LogManager.getLogger(UserEventLogger.class);

    private UserEventLogger() {

    }

    public static void logUserAction(String action) {
        // Ensure that the arguments are only evaluated if we are actually logging
        logger.info(() -> String.format("User %s", action));
    }

    public static void logUserClick(String target) {
        logUserAction(String.format("clicked %s", target));
    }

    public static void logUserDragTo(String sourceIdentifier, String destinationIdentifier) {
        logUserAction(String.format("dragged %s to %s", sourceIdentifier, destinationIdentifier));
    }

}
