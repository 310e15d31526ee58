/*
 * Runs a Google API client request with retries, backing off on rate-limit and transient server
 * status codes and on socket errors. Other failures are rethrown at once, and a retryable error is
 * rethrown once the backoff has no retries left.
 */
package uk.co.mivotor.utils.s.a;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Optional;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

final class RetryHelper {

    private static final Logger LOG = LogManager.getLogger(RetryHelper.class);

    /**
     * 403 is retried along with 429 and the 5xx codes listed; any other Google JSON error status
     * fails at once.
     */
    private static final Set<Integer> RETRYABLE_CODES =
            Set.of(403, 429, 500, 502, 503, 504);

    private RetryHelper() {}

    static <T> Optional<T> execute(AbstractGoogleClientRequest<T> batch) throws IOException {
        T result = null;
        var backoff = new ExponentialBackOff(8);
        // If the thread is interrupted, the loop ends without further attempts and the method
        // returns an empty Optional.
        while (!backoff.isSuccess() && !Thread.currentThread().isInterrupted()) {
            try {
                backoff.incrementRequests();
                LOG.debug(backoff);
                result = batch.execute();
                backoff.markSuccess();
            } catch (GoogleJsonResponseException e) {
                // Back off on rate limiting and transient server errors, anything else fails
                if (RETRYABLE_CODES.contains(e.getStatusCode())) {
                    backOffOrThrow(backoff, e);
                } else {
                    throw e;
                }
            } catch (SocketTimeoutException | SocketException e) {
                backOffOrThrow(backoff, e);
            }
        }
        // The Optional is also empty when the request itself returned null.
        return Optional.ofNullable(result);
    }

    /**
     * Waits in place before the next attempt; when no retries remain, the caught exception is
     * rethrown unchanged.
     */
    private static void backOffOrThrow(ExponentialBackOff backoff, IOException e) throws IOException {
        if (backoff.hasRetriesLeft()) {
            backoff.waitBeforeRetry();
        } else {
            throw e;
        }
    }
}
