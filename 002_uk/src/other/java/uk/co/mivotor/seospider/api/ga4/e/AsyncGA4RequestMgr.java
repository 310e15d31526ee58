/*
 * Turns calls on a GA4RequestMgr into queued work. Each event method puts one task on the supplied
 * ExecutorService and returns at once; the task makes the same call with the same arguments on the
 * wrapped manager. Results and exceptions from the delegate therefore show up on the executor's
 * threads, not the caller's, and the delegate sees the calls in whatever order the executor runs
 * them. logState is the only method that runs straight away on the calling thread.
 */
package uk.co.mivotor.seospider.api.ga4.e;

import java.util.concurrent.ExecutorService;

import seo.spider.config.SpiderGA4Config;

import uk.co.mivotor.seospider.api.ga4.GA4AccountConfig;
import uk.co.mivotor.seospider.api.ApiRunType;
import uk.co.mivotor.seospider.api.id617849390;

/**
 * Thin asynchronous wrapper for a GA4RequestMgr. Forwards all calls to the delegate, almost all of them on the executor.
 */
public final class AsyncGA4RequestMgr implements GA4RequestMgr {

    /**
     * Runs every forwarded call except logState. With a single-threaded executor the delegate gets
     * events one at a time, in the order they were submitted.
     */
    private final ExecutorService executor;

    /** Wrapped request manager */
    private final GA4RequestMgr delegate;

    /**
     * Package-private, so only code in this package builds it. Both arguments are stored as given
     * and never replaced.
     */
    AsyncGA4RequestMgr(id a4RequestMgr, ExecutorService executor) {
        this.delegate = a4RequestMgr;
        this.executor = executor;
    }

    /// Error handler

    @Override
    public final void handleError(id617849390 errorHandler) {
        executor.execute(() -> delegate.handleError(errorHandler));
    }

    @Override
    public final void handleRow(uk.co.mivotor.seospider.api.ga4.admin.AdminClient currentQuery, uk.co.mivotor.seospider.api.ga4.client.data.DataApiClient row) {
        executor.execute(() -> delegate.handleRow(currentQuery, row));
    }

    /// Async wrappers for GA4RequestMgr methods

    @Override
    public final void start() {
        executor.execute(delegate::start);
    }

    @Override
    public final void startRequestingGaData(GA4AccountConfig account, ApiRunType mode, uk.co.mivotor.seospider.api.ga4.f.id142006137 requestParams, SpiderGA4Config ga4Config, String propertyId) {
        executor.execute(() -> delegate.startRequestingGaData(account, mode, requestParams, ga4Config, propertyId));
    }

    @Override
    public final void deAuthorize() {
        executor.execute(delegate::deAuthorize);
    }

    @Override
    public final void startRequestingGaData(GA4AccountConfig account, uk.co.mivotor.seospider.api.ga4.f.id142006137 requestParams, SpiderGA4Config ga4Config, String propertyId) {
        executor.execute(() -> delegate.startRequestingGaData(account, requestParams, ga4Config, propertyId));
    }

    @Override
    public final void pauseGetData() {
        executor.execute(delegate::pauseGetData);
    }

    @Override
    public final void clearGaData() {
        executor.execute(delegate::clearGaData);
    }

    @Override
    public final void logState() {
        // Not queued, so it can log the delegate's state before earlier calls that are still
        // waiting on the executor have run.
        delegate.logState();
    }

}
