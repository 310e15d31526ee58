package uk.co.mivotor.seospider.throttle;

public enum ReopenTrigger {
  RATE_LIMIT,
  CONNECTION_DROPPED;

  /**
   * Computes the rate-limited reopen fraction without a throttle instance.
   *
   * @param config throttle config snapshot
   * @return the configured rate-limited reopen rate fraction
   */
  public static double rateLimitedReopenFraction(ThrottleConfig config) {
    // Reads the value straight from the config snapshot, so it needs no running throttle.
    return config.reopen().initialRate();
  }
}
