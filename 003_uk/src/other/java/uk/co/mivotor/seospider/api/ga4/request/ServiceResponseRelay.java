/*
 * Sits between the request sender and the request manager. Each success or error reply is queued
 * on an executor and, unless a skip was requested, forwarded to the delegate from there.
 * ignoreNextResponse sets a one-shot flag that swallows the next reply processed, success or
 * error, and then clears itself. States use it to drop the reply to a request they have abandoned.
 */
package uk.co.mivotor.seospider.api.ga4.request;

import java.util.concurrent.ExecutorService;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.ga4.service.ReportCallback;
import uk.co.mivotor.seospider.api.ga4.service.ReportResponse;

public class ServiceResponseRelay implements ReportCallback {
    private static final Logger log = LogManager.getLogger(ServiceResponseRelay.class);
    private final ExecutorService executor;
    private final ReportCallback delegate;
    /**
     * One-shot flag that ignoreNextResponse sets and a skipped reply clears. Setting it twice
     * before a reply arrives still skips only one reply.
     */
    private boolean ignoreNext = false;

    ServiceResponseRelay(final ExecutorService executor, final RequestMgr delegate) {
        this.executor = executor;
        this.delegate = delegate;
    }

    public final void ignoreNextResponse() {
        log.info("Setting to ignore next GA4 Service Response");
        ignoreNext = true;
    }

    @Override
    public final void onResponse(final ReportResponse successResponse) {
        // The flag is read inside the queued task, so it is checked when the task runs, not when
        // the reply was received.
        executor.execute(() -> {
            log.info("GA4 Service Success Response: {}", successResponse.toDebugString());
            if (!ignoreNext) {
                delegate.onResponse(successResponse);
            } else {
                log.info("Ignoring GA4 Service Success Response");
                ignoreNext = false;
            }

        });
    }

    @Override
    public final void onError(final String errorResponse) {
        // Errors share the same one-shot flag as successes, so a pending ignore also swallows an
        // error reply and is used up by it.
        executor.execute(() -> {
            if (!ignoreNext) {
                delegate.onError(errorResponse);
            } else {
                log.info("Ignoring GA4 Service Failure Response: {}", errorResponse);
                ignoreNext = false;
            }

        });
    }
}
