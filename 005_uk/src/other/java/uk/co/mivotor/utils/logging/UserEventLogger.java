/*
 * Writes user actions as INFO messages prefixed "User " through one log4j logger; the click and
 * drag helpers build the phrase and pass it on.
 */
package uk.co.mivotor.utils.logging;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class UserEventLogger {

    private static final Logger LOGGER = LogManager.getLogger(UserEventLogger.class);

    private UserEventLogger() {
    }

    public static void logUserAction(String s) {
        // The lambda delays String.format until INFO is enabled; for example, logUserClick("Save")
        // logs "User clicked Save".
        LOGGER.info(() -> String.format("User %s", s));
    }

    public static void logUserClick(String item) {
        logUserAction(String.format("clicked %s", item));
    }

    public static void logUserDragTo(String src, String dest) {
        logUserAction(String.format("dragged %s to %s", src, dest));
    }

}
