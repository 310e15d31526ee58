/*
 * Wraps a delegate and turns every callback into a task passed to the executor, so the delegate
 * runs on the executor's threads, not the caller's. Each method returns once the task is
 * submitted, and nothing waits for the delegate to finish. The delegate sees calls in submission
 * order only if the executor runs tasks in that order. Any exception thrown by the delegate stays
 * on the executor's thread.
 */
package uk.co.mivotor.seospider.api;

import seo.spider.google.common.SessionSettings;
import java.util.Collection;
import java.util.concurrent.Executor;

/**
 * Fire API callbacks on the given executor instead of the calling API thread.
 */
public final class ExecutorApiCallbacks implements id1970062486 {

    // executor to queue callbacks on
    private final Executor executor;

    // callbacks implementation
    private final id1970062486 delegate;

    /**
     * Takes an id124064123 but keeps it as an id1970062486, so only that interface's methods are
     * forwarded.
     */
    public ExecutorApiCallbacks(final Executor executor, final id124064123 delegate) {
        this.executor = executor;
        this.delegate = delegate;
    }

    @Override
    public final void id142006137(final API api) {
        executor.execute(() -> delegate.id142006137(api));
    }

    @Override
    public final void id185793919() {
        executor.execute(delegate::id185793919);
    }

    @Override
    public final void id142006137() {
        executor.execute(delegate::id142006137);
    }

    @Override
    public final void id185793919(final API api, final String message) {
        executor.execute(() -> delegate.id185793919(api, message));
    }

    /**
     * The lambda captures the collection reference, not a copy, so the delegate sees whatever the
     * collection holds when the task runs.
     */
    @Override
    public final void id1986286646(final Collection<ApiConnector> apis) {
        executor.execute(() -> delegate.id1986286646(apis));
    }

    @Override
    public final void id142006137(final Collection<ApiConnector> apis) {
        executor.execute(() -> delegate.id142006137(apis));
    }

    @Override
    public final void id185793919(final Collection<ApiConnector> apis) {
        executor.execute(() -> delegate.id185793919(apis));
    }

    @Override
    public final void id1986286646(final ApiResultListener events) {
        executor.execute(() -> delegate.id1986286646(events));
    }

    @Override
    public final void id1986286646(final SessionSettings events) {
        executor.execute(() -> delegate.id1986286646(events));
    }

    @Override
    public final void id1986286646(final seo.spider.spider.id896187477 events) {
        executor.execute(() -> delegate.id1986286646(events));
    }
}
