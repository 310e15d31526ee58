package uk.co.mivotor.utils.analytics.tracking;

import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Records the user's actions in one part of the program, named by its category, one log line an
 * action, so that a log shows what was done before a fault.
 */
public final class AnalyticsTracker {

    private static final Logger log = LogManager.getLogger(AnalyticsTracker.class);

    private final String category;

    public AnalyticsTracker(final String category) {
        this.category = category;
    }

    public final void track(final String action) {
        trackEvent(category, action);
    }

    /** The action text is built only when the log line is written. */
    public final void track(final Supplier<String> action) {
        log.info(() -> category + ": " + action.get());
    }

    public static void trackEvent(final String category, final String action) {
        log.info("{}: {}", category, action);
    }
}
