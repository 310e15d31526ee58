package uk.co.mivotor.seospider.throttle;

/** Completions counted over the current measurement window,
 * used to derive the host's observed request rate. */
final class RateWindow {

    /**
     * Zero doubles as "not armed", so a completion stamped exactly 0 leaves the window unarmed.
     */
    private static final long UNSET = 0L;

    private int hits;
    private long windowStart;

    RateWindow() {
        reset();
    }

    /**
     * Record a URL completion at {@code t}. Counts a hit only once a window timestamp has been
     * established, so the first completion arms the window rather than being counted as a hit.
     */
    final void recordHit(long t) {
        if (windowStart == UNSET) {
            windowStart = t;
        } else {
            // The arming completion is not counted, so n completions give n - 1 hits, which is the
            // number of intervals.
            hits++;
        }
    }

    /** Clear the window so subsequent hits accumulate afresh. */
    final void reset() {
        hits = 0;
        windowStart = UNSET;
    }

    /**
     * The rate observed over the elapsed interval, in URLs/second, measured from the first recorded
     * hit to {@code t}. Returns {@code 0} when no measurement is possible yet -- fewer than
     * {@code minRateDispatches} hits, a non-advancing interval, or one shorter than
     * {@code minRateWindowMs}.
     */
    final double measure(long t, ThrottleConfig config) {
        long dt = t - windowStart;
        if (windowStart == UNSET || dt <= 0 || dt < config.rateLimit().minRateWindowMs() || hits < config.rateLimit().minRateDispatches()) {
            return 0.0;
        }
        // For example, 12 hits over 4000 ms gives 3.0 URL/s.
        return hits * 1000.0 / dt;
    }
}
