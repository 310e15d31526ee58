package uk.co.mivotor.seospider.throttle;

/**
 * Per-host failure tracking thresholds.
 *
 * @param failureThreshold consecutive failures, with the backoff at its maximum, before giving up
 * @param probeIntervalMs  milliseconds between recovery probes after give-up
 * @param timeToGiveUpMs   milliseconds of failure streak, not counting throttle-imposed holds,
 *                         before giving up
 * @param giveUpFailures   minimum consecutive failures before the give-up timer can fire
 * @param recoveryWindowMs milliseconds after a hold is released during which the release is still
 *                         reported in the status message
 */
public record HostStats(
        int failureThreshold,
        long probeIntervalMs,
        long timeToGiveUpMs,
        int giveUpFailures,
        long recoveryWindowMs
) {}
