package uk.co.mivotor.seospider.throttle;

/**
 * Pure decisions on how long a host's URLs should be delayed after a response. Stateless and
 * side-effect free.
 */
public final class ThrottlePolicy {

    private ThrottlePolicy() {}

    /**
     * Milliseconds to wait on a specific host after a URL's final response resolves to the given
     * failure kind and status code.
     *
     * <ul>
     *   <li>{@link FailureKind#CONNECTION_DROPPED} - the connection delay;</li>
     *   <li>other {@link FailureKind#isFailure()} kinds - the kind's own penalty;</li>
     *   <li>a status other than 429 or 503 - no delay;</li>
     *   <li>429 or 503 - the minimum delay, or the server-error delay for 503 if longer.</li>
     * </ul>
     *
     * @param kind                resolved failure kind
     * @param status              resolved HTTP status code
     * @param minDelayMs          baseline spacing this host should run at
     * @param connectionDelayMs   delay used on a connection failure
     * @param serverErrorDelayMs  delay used on a 5xx throttling status
     * @return delay in ms for this host's future dispatches
     */
    public static int retryDelay(FailureKind kind, int status, int minDelayMs,
                                 int connectionDelayMs, int serverErrorDelayMs) {
        // Connection drop: the host isn't responding — use the connection delay.
        if (kind == FailureKind.CONNECTION_DROPPED) {
            // This is checked before isFailure(), so a drop uses the configured connection delay
            // rather than its own penalty.
            return connectionDelayMs;
        }
        // Other failures carry their own penalty.
        if (kind.isFailure()) {
            return kind.getPenalty();
        }

        // No throttling signal: no delay.
        if (!isThrottleStatus(status)) {
            // Success and all other statuses, including 500 and 502, add no delay here.
            return 0;
        }

        // Throttling signal...
        int hostHealthDelayMs = status / 100 == 5
                ? serverErrorDelayMs
                : 0;
        return Math.max(minDelayMs, hostHealthDelayMs);
    }

    /** Whether a status code is a rate-limit / overload signal ({@code 429} or {@code 503}). */
    public static boolean isThrottleStatus(int status) {
        return status == 429
                || status == 503;
    }
}
