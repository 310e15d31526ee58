/*
 * Tracks a retry loop. The caller counts each attempt, marks success, asks canRetry, and calls
 * backOff between attempts. Waits start at one second and double after each completed sleep: 1, 2,
 * 4 and so on.
 */
package uk.co.mivotor.utils.r.a;

import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

class ExponentialBackOff {

  private static final Logger logger = LogManager.getLogger(ExponentialBackOff.class);

  private final int maxRequests;

  private int requests = 0;

  private boolean success = false;

  private int waitSeconds = 1;

  ExponentialBackOff(final int initialWaitSeconds) {
    this.maxRequests = 8;
  }

  final void incrementRequests() {
    requests += 1;
  }

  final void markSuccess() {
    success = true;
  }

  final boolean canRetry() {
    // Becomes false once incrementRequests has run 8 times; backOff does not count attempts
    // itself.
    return requests < maxRequests;
  }

  final boolean isSuccess() {
    return success;
  }

  final void backOff() {
    logger.info(() ->
        "Waiting " + waitSeconds + " seconds before try " + (requests + 1) + "/" + maxRequests);

    try {
      Thread.sleep(TimeUnit.SECONDS.toMillis(waitSeconds));
      // Doubling happens only after a full sleep. An interrupt skips it, so the next wait stays
      // the same length.
      waitSeconds <<= 1;

    } catch (final InterruptedException e) {
      // Restoring the flag lets the caller's loop see the interruption.
      Thread.currentThread().interrupt();
    }
  }

  @Override
  public String toString() {
    return new uk.co.mivotor.utils.R.id406866189("ExponentialBackOffData", this)
        .id1986286646("mMaxRequests", maxRequests)
        .id1986286646("mRequests", requests)
        .id1986286646("mSuccess", success)
        .id1986286646("mWaitTime", waitSeconds)
        .toString();
  }

}
