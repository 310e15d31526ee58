package uk.co.mivotor.seospider.throttle;

/**
 * Governs the step-wise rate ramp-up.
 */
public record RampPolicy(
    long stepIntervalMs,
    int cleanResponsesPerStep,
    double rateIncreaseFraction,
    double ceilingFraction
) {}
