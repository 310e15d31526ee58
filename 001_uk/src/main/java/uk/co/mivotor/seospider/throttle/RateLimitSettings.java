package uk.co.mivotor.seospider.throttle;

/**
 * Rate-limit classifier thresholds: connect-phase failure reclassification and Retry-After acceptance.
 */
public record RateLimitSettings(
    long refusedThresholdMs,
    long retryAfterMaxMs,
    int minRateDispatches,
    long minRateWindowMs
) {}
