/*
 * Ends the application on a user request after saving through the given CrashInfo, and also offers
 * that save on its own plus a static exit log line.
 */
package uk.co.mivotor.utils.shutdown;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.crash.CrashInfo;

/**
 * Component that exits the application
 */
public class ApplicationExiter {
    private static final Logger logger = LogManager.getLogger(ApplicationExiter.class);

    private final CrashInfo sessionStore;

    public ApplicationExiter(final CrashInfo sessionStore) {
        this.sessionStore = sessionStore;
    }

    /**
     * Call from regular exit call
     */
    public final void exit() {
        logger.info("User invoked Application exit");
        this.sessionStore.save();
        // The save must come before this call because System.exit does not return; status 0 marks
        // a normal exit.
        System.exit(0);
    }

    public static void logExited() {
        logger.info("Application Exited");
    }

    public final void saveSession() {
        this.sessionStore.save();
    }
}
