package uk.co.mivotor.utils.O;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.h.CrashHandler;

/** Encapsulates application level exit operations. */
public class ExitHandler
{
    private static final Logger logger = LogManager.getLogger(ExitHandler.class);

    private final CrashHandler exitTask;

    public ExitHandler(final CrashHandler exitTask)
    {
        this.exitTask = exitTask;
    }

    /**
     * Runs the exit task and then exits the application.
     */
    public final void exit()
    {
        // Runs the exit task before System.exit so its work completes ahead of the JVM shutdown
        // hooks that exit triggers.
        logger.info("User invoked Application exit");
        exitTask.disableReporting();
        System.exit(0);
    }

    /**
     * Runs the exit task without exiting, before the crawl database is shut down ahead of an
     * exit, so failures while it closes are not reported as crashes.
     */
    public final void shutdownDatabase()
    {
        exitTask.disableReporting();
    }

    /**
     * Only logs; it does not stop the application.
     */
    public static void logExited()
    {
        logger.info("Application Exited");
    }
}
