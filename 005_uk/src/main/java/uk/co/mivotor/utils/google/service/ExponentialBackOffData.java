/*
 * Tracks the retry state of one request for GoogleRequestExecutor. It counts attempts and records
 * success. Between attempts it sleeps, starting at one second and doubling the wait after each
 * completed sleep. A fresh instance is made for each execute call.
 */
package uk.co.mivotor.utils.google.service;

import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

@SuppressWarnings({"PMD.GuardLogStatement", "PMD.GuardLogStatementJavaUtil"})
class ExponentialBackOffData {
    static final int MAX_REQUESTS = 8;
    private static final Logger LOG = LogManager.getLogger(ExponentialBackOffData.class);
    private final int maxRequests;
    private int requests = 0;
    private boolean success = false;
    private int waitTime = 1;

    ExponentialBackOffData(final int maxRequests) {
        this.maxRequests = MAX_REQUESTS;
    }

    final void recordRequest() {
        requests++;
    }

    final void markSuccess() {
        success = true;
    }

    // With a limit of 8, a retry follows failures 1 to 7, so the sleeps run 1, 2, 4, ..., 64
    // seconds (127 in total) and the eighth failure is rethrown.
    final boolean canRetry() {
        return requests < maxRequests;
    }

    final boolean isSuccess() {
        return success;
    }

    final void waitBeforeRetry() {
        LOG.info(() -> "Waiting " + waitTime + " seconds before try " + (requests + 1) + "/" + maxRequests);
        try {
            Thread.sleep(TimeUnit.SECONDS.toMillis(waitTime));
            // The wait doubles only after a full sleep; an interrupted sleep keeps the same wait
            // and restores the interrupt flag, which ends the executor's loop.
            waitTime <<= 1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public String toString() {
        return new PrefixedToStringBuilder("ExponentialBackOffData", this)
                       .append("mMaxRequests", maxRequests)
                       .append("mRequests", requests)
                       .append("mSuccess", success)
                       .append("mWaitTime", waitTime)
                       .toString();
    }
}
