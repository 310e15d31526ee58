package uk.co.mivotor.utils.analytics.tracking;

import java.util.function.Supplier;

import uk.co.mivotor.utils.logging.UserEventLogger;

/**
 * Records the user's actions in one part of the program, named by its category, one log line an
 * action, so that a log shows what was done before a fault. The line is written by
 * {@link UserEventLogger#logUserAction}, the program's one log of user actions.
 */
public final class AnalyticsTracker {

    private final String category;

    public AnalyticsTracker(final String category) {
        this.category = category;
    }

    public final void track(final String action) {
        trackEvent(category, action);
    }

    public final void track(final Supplier<String> action) {
        // The supplier runs at once on every call, so the text is always built.
        trackEvent(category, action.get());
    }

    public static void trackEvent(final String category, final String action) {
        // The line reads "category: action", e.g. "crawl: start".
        UserEventLogger.logUserAction(category + ": " + action);
    }
}
