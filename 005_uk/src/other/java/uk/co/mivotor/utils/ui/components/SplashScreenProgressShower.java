/*
 * Counts startup steps and turns each message into a ProgressSplashNotification for the supplied
 * consumer. Callers raise the expected step count with addExpectedProgressNotifications, after
 * which each notifyProgress reports progressCount divided by that count. Before any expectation is
 * added, progress is -1 (indeterminate) or 0, depending on the initial mode. The constructor sends
 * the startup message at once, so that message is never counted.
 */
package uk.co.mivotor.utils.ui.components;

import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SplashScreenProgressShower {

    private static final Logger logger = LogManager.getLogger(SplashScreenProgressShower.class);

    public enum InitialMode {
        DETERMINATE,
        INDETERMINATE
    }

    private Consumer<SplashScreen.ProgressSplashNotification> consumer;

    private long expectedNotifications;

    private InitialMode initialMode;

    private long progressCount;

    public SplashScreenProgressShower(String startupMessage,
                                      Consumer<SplashScreen.ProgressSplashNotification> consumer,
                                      InitialMode initialMode) {
        this.initialMode = initialMode;
        this.consumer = consumer;
        this.expectedNotifications = 0;
        this.progressCount = 0;
        notifyProgress(startupMessage);
    }

    public void addExpectedProgressNotifications(long numTasks) {
        expectedNotifications += numTasks;
    }

    public void notifyProgress(String message) {
        // With 4 expected steps, the third counted call reports 3/4 = 0.75. The count is not
        // capped, so more calls than expected give values above 1.
        double progress = initialMode == InitialMode.INDETERMINATE ? -1 : 0.;
        if (expectedNotifications > 0) {
            progressCount++;
            progress = (double) progressCount / (double) expectedNotifications;
            logger.debug("Startup Progress: mProgressCount=" + progressCount
                    + ", mNumStartupTasks=" + expectedNotifications
                    + ", progress=" + progress
                    + ", '" + message + "'");
        }
        consumer.accept(new SplashScreen.ProgressSplashNotification(message, progress));
    }
}
