/*
 * Holds the state of a retry loop that sleeps with doubling delays: a request count, a success
 * flag and the next wait in seconds. hasRetriesLeft compares the count, which only
 * incrementRequests raises, against the fixed limit. No method resets any field, so one instance
 * serves one sequence of attempts.
 */
package uk.co.mivotor.utils.s.a;

import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.S.ToStringHelper;

class ExponentialBackOff {
  private static final Logger LOG = LogManager.getLogger(ExponentialBackOff.class);
  private final int maxRequests;
  private int requests = 0;
  private boolean success = false;
  private int waitTime = 1;

  // The given limit is ignored; at most 8 requests are made.
  ExponentialBackOff(final int maxRequests) {
    this.maxRequests = 8;
  }

  final void incrementRequests() {
    requests++;
  }

  final void markSuccess() {
    success = true;
  }

  /**
   * True while incrementRequests has run fewer than 8 times.
   */
  final boolean hasRetriesLeft() {
    if (requests < maxRequests) {
      return true;
    }
    return false;
  }

  final boolean isSuccess() {
    return success;
  }

  /**
   * Sleeps 1, 2, 4 and so on seconds; the seventh wait is 64 seconds, and seven waits add up to
   * 127 seconds.
   */
  final void waitBeforeRetry() {
    LOG.info(() -> "Waiting " + waitTime + " seconds before try " + (requests
        + 1) +
        "/" + maxRequests);
    try {
      Thread.sleep(TimeUnit.SECONDS.toMillis(waitTime));
      waitTime <<= 1; // Double every time.
    } catch (InterruptedException exception) {
      Thread.currentThread().interrupt();
    }
  }

  @Override
  public String toString() {
    return new ToStringHelper("ExponentialBackOffData", this)
        .append("mMaxRequests", maxRequests)
        .append("mRequests", requests)
        .append("mSuccess", success)
        .append("mWaitTime", waitTime)
        .toString();
  }
}
