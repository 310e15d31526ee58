package uk.co.mivotor.utils.updatechecker;

public enum RateLimit {
  /**
   * YES skips the release fetch when a check happened within the last day.
   */
  RATE_LIMIT_VERSION_CHECK_YES, // Respect rate limit
  RATE_LIMIT_VERSION_CHECK_NO;
}
