/*
 * Runs a Google JSON API request with retries, counting each attempt in an ExponentialBackOffData.
 * Listed throttling or server status codes and socket errors lead to a backoff sleep until the
 * attempt limit is reached, and then the last exception is thrown. Other API errors and other
 * IOExceptions pass straight to the caller.
 */
package uk.co.mivotor.utils.google.service;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Optional;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class GoogleRequestExecutor {
    private static final Logger LOG = LogManager.getLogger(GoogleRequestExecutor.class);

    /**
     * Status codes treated as temporary; any other GoogleJsonResponseException is rethrown at
     * once.
     */
    private static final Set<Integer> RETRY_STATUS_CODES = Set.of(403,
                                                                  429,
                                                                  500,
                                                                  503,
                                                                  504);

    private GoogleRequestExecutor() {
    }

    public static <T> Optional<T> execute(final AbstractGoogleJsonClientRequest<T> request) throws IOException {
        T result = null;
        final ExponentialBackOffData exponentialBackOffData = new ExponentialBackOffData(ExponentialBackOffData.MAX_REQUESTS);

        // The loop also stops when the thread is interrupted, for example during a backoff sleep;
        // the result then stays null and an empty Optional is returned.
        while (!exponentialBackOffData.isSuccess() && !Thread.currentThread().isInterrupted()) {
            try {
                exponentialBackOffData.recordRequest();
                LOG.debug(exponentialBackOffData);
                result = request.execute();
                exponentialBackOffData.markSuccess();
            } catch (GoogleJsonResponseException e) {
                if (RETRY_STATUS_CODES.contains(e.getStatusCode())) {
                    backOffOrThrow(exponentialBackOffData, e);
                } else {
                    throw e;
                }
            } catch (SocketTimeoutException | SocketException e) {
                backOffOrThrow(exponentialBackOffData, e);
            }
        }

        // Also empty when the request itself returned null.
        return Optional.ofNullable(result);
    }

    /**
     * Called after the failed attempt has been counted, so canRetry compares the attempts already
     * made against the limit.
     */
    private static void backOffOrThrow(final ExponentialBackOffData exponentialBackOffData, final IOException e) throws IOException {
        if (exponentialBackOffData.canRetry()) {
            exponentialBackOffData.waitBeforeRetry();
        } else {
            throw e;
        }
    }
}
