package uk.co.mivotor.seospider.throttle;

/**
 * Concurrency and rate settings used when a host is held.
 *
 * @param rateLimitConcurrency concurrency limit set by a rate-limit hold
 * @param connectionConcurrency concurrency limit set by a connection-failure hold
 * @param initialRate initial rate
 * @param peakRateFraction fraction of the peak measured rate used as the floor for a new rate cap
 * @param minRate minimum for the peak-based rate floor
 */
public record RateParams(
        int rateLimitConcurrency,
        int connectionConcurrency,
        double initialRate,
        double peakRateFraction,
        double minRate
) {}
