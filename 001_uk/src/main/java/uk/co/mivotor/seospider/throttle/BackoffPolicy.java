/*
 * Holds backoff tuning, raising maxDelayMs to at least initialDelayMs on construction.
 */
package uk.co.mivotor.seospider.throttle;

public record BackoffPolicy(long initialDelayMs, double multiplier, long maxDelayMs, double jitterFraction) {
  public BackoffPolicy {
    maxDelayMs = Math.max(initialDelayMs, maxDelayMs);
  }
}
