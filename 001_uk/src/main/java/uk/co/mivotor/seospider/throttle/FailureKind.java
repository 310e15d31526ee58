package uk.co.mivotor.seospider.throttle;

public enum FailureKind {
  NONE(false, 0),
  CONNECTION_FAILED(false, 1),   // raw connect-phase failure before reclassify (use CONNECTION_REFUSED or CONNECTION_DROPPED after)
  CONNECTION_REFUSED(false, 1),  // connect-phase failure faster than the refused threshold
  /**
   * Retryable with the highest penalty, 2; the only kind marked retryable.
   */
  CONNECTION_DROPPED(true, 2),   // connect-phase failure at or past the refused threshold
  DNS(false, 1),
  TLS(false, 0),   // cert / handshake problems, not retryable
  OTHER(false, 1);

  private final boolean retryable;
  private final int penalty;

  FailureKind(boolean retryable, int penalty) {
    this.retryable = retryable;
    this.penalty = penalty;
  }

  public final boolean isRetryable() {
    return retryable;
  }

  public final int getPenalty() {
    return penalty;
  }

  public final boolean isFailure() {
    return this != NONE;
  }

  /**
   * Threshold-classifies a connect-phase failure by elapsed time: fast failures (&lt;
   * {@link RateLimitSettings#refusedThresholdMs()}) are {@link #CONNECTION_REFUSED};
   * slow failures are {@link #CONNECTION_DROPPED}. All non-{@link #CONNECTION_FAILED}
   * kinds pass through unchanged.
   */
  public final FailureKind reclassify(long elapsedMs, ThrottleConfig config) {
    // Only CONNECTION_FAILED is reclassified, so calling this twice gives the same result.
    if (this != CONNECTION_FAILED) return this;
    // With the default 1000 ms threshold, a failure after 400 ms is REFUSED and one after 1000 ms
    // is DROPPED.
    return elapsedMs < config.rateLimit().refusedThresholdMs()
      ? CONNECTION_REFUSED
      : CONNECTION_DROPPED;
  }
}
