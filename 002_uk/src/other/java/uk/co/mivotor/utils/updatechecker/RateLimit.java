package uk.co.mivotor.utils.updatechecker;

/** Control rate limits. */
public enum RateLimit {
  /** Perform rate limited version checks. */
  RATE_LIMIT_VERSION_CHECK_YES,
  /** Do not perform rate limited version checks. */
  RATE_LIMIT_VERSION_CHECK_NO
}
