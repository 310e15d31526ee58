package uk.co.mivotor.seospider.throttle;

import java.util.List;
import java.util.Optional;

import uk.co.mivotor.seospider.i18n.Messages;

/** Record of the most recent throttle hold and the trip count, used to describe the
 * most recent status. */
final class TripLog {

    /**
     * Long.MIN_VALUE is never a real clock reading, so it marks "never released".
     */
    private static final long NEVER = Long.MIN_VALUE;

    private int trips;
    private String lastHost;
    private long lastHoldSeconds;
    /** When the most recent hold was released, or {@link #NEVER}. */
    private long lastReleaseAt;
    /** Set on reset to suppress the recovered notice until the next release. */
    private boolean recovered;

    TripLog() {
        trips = 0;
        lastHost = null;
        lastHoldSeconds = 0L;
        lastReleaseAt = NEVER;
        recovered = false;
    }

    /** Record that a fresh hold started for {@code host}. */
    final void recordHold(String host, long holdMs) {
        trips++;
        lastHost = host;
        // The hold is stored in whole seconds, rounded down with a minimum of 1. For example, 1500
        // ms gives 1 and 400 ms also gives 1.
        lastHoldSeconds = Math.max(1L, holdMs / 1000L);
    }

    /**
     * Record that a hold was released at {@code releaseAt}, so the next status bar update can report
     * the recently-ended block via {@link #recoveredNotice}. Ignored before any hold has been recorded.
     */
    final void recordRelease(long releaseAt) {
        // Without a recorded hold there is no trip to report, so the release is ignored.
        if (trips > 0) {
            lastReleaseAt = releaseAt;
            // A new release re-enables the notice that reset() suppressed.
            recovered = false;
        }
    }

    /** Forget the last release and suppress the recovered notice; the trip history is kept. */
    final void reset() {
        lastReleaseAt = NEVER;
        recovered = true;
    }

    /**
     * Describe the most recent throttle-hold trip for the status bar — the live hold for {@code host}
     * in state {@code s} at time {@code t}.
     *
     * @param host the host name
     * @param s    the host's current throttle state
     * @param t    current time in ms
     * @return the status message
     */
    final String describe(String host, HostState s, long t) {
        String msg;
        if (s.isGivenUp()) {
            msg = Messages.translate(
                    "throttle.state.given_up",
                    host,
                    s.getGiveUpReason().describe(s.getGiveUpDuration())
            );
        } else {
            boolean rateLimit = s.getCause() == ReopenTrigger.RATE_LIMIT;
            if (s.isBlockedAt(t)) {
                // The remaining time is rounded down but never shown as 0. For example, 2999 ms
                // remaining gives 2 and 300 ms gives 1.
                long remainingSeconds = Math.max(1L, (s.getBlockedUntil() - t) / 1000L);
                msg = rateLimit
                        ? Messages.translate("throttle.state.waiting.rate_limit", host, remainingSeconds)
                        : Messages.translate(
                                "throttle.state.waiting.connection_failures",
                                host,
                                remainingSeconds
                        );
            } else {
                // blockedUntil has passed but the host is still throttled, so concurrency and rate
                // are ramping back up.
                msg = rateLimit
                        ? Messages.translate("throttle.state.ramping.rate_limit", host)
                        : Messages.translate("throttle.state.ramping.connection_failures", host);
            }
        }
        return withStats(msg);
    }

    /**
     * A notice that a hold has recently cleared, with the last-hold tail and trip count, while
     * within {@code recoveryWindowMs} of the release. Empty otherwise (never released, suppressed
     * after a reset, or too long ago).
     *
     * @param t current time in ms
     * @return the recovered-notice message, or empty
     */
    final Optional<String> recoveredNotice(long t, long recoveryWindowMs) {
        // The NEVER check runs before the subtraction, because t - Long.MIN_VALUE would overflow.
        if (recovered || lastReleaseAt == NEVER || t - lastReleaseAt > recoveryWindowMs) {
            return Optional.empty();
        }
        return Optional.of(withStats(Messages.translate("throttle.state.recovered")));
    }

    /** Append the last-hold tail and trip count to {@code msg}. */
    private String withStats(String msg) {
        StringBuilder s = new StringBuilder(msg);
        // Before the first hold only the trip count line is added.
        if (lastHost != null) {
            s.append(System.lineSeparator())
                    .append(Messages.translate("throttle.state.last_hold", lastHost, lastHoldSeconds));
        }
        s.append(System.lineSeparator())
                .append(Messages.translate("throttle.state.trips", trips));
        return s.toString();
    }

    /**
     * Collapse a list of entries into a single human-readable summary. A single entry is
     * returned as-is; more are folded into the first entry with a count of the rest appended.
     * Returns empty for an empty list.
     */
    static Optional<String> summarize(List<String> entries) {
        if (entries.isEmpty()) {
            return Optional.empty();
        }
        if (entries.size() == 1) {
            return Optional.of(entries.getFirst());
        }
        // For example, three entries give the first entry followed by "(and 2 more)".
        return Optional.of(entries.getFirst() + " (and " + (entries.size() - 1) + " more)");
    }

}
