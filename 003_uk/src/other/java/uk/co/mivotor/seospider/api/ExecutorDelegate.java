/*
 * Relays every listener event to a wrapped listener by submitting a task to an executor, so the
 * delegate runs on whatever thread the executor picks and the caller returns without waiting. Each
 * method wraps exactly one matching delegate call in a lambda, and no state is kept besides the
 * two final fields.
 */
package uk.co.mivotor.seospider.api;

import java.util.Collection;
import java.util.concurrent.Executor;

import seo.spider.spider.SpiderController;

/**
 * Forwards every event to the delegate listener on the given executor.
 */
public final class ExecutorDelegate implements ApiEventListener {

    private final Executor executor;
    private final ApiEventListener delegate;

    /**
     * The delegate must be an ApiResponseAggregator, though it is stored under the wider listener
     * type.
     */
    public ExecutorDelegate(final Executor executor, final ApiResponseAggregator delegate) {
        this.executor = executor;
        this.delegate = delegate;
    }

    @Override
    public final void onApiConnected(ApiRequest request) {
        executor.execute(() -> delegate.onApiConnected(request));
    }

    @Override
    public final void onAllConnected() {
        executor.execute(delegate::onAllConnected);
    }

    @Override
    public final void onComplete() {
        executor.execute(delegate::onComplete);
    }

    @Override
    public final void onApiError(ApiRequest request, String message) {
        executor.execute(() -> delegate.onApiError(request, message));
    }

    @Override
    public final void onApisLoaded(Collection<ApiConnection> apis) {
        // The lambda captures the collection reference itself, so changes made to it after this
        // call but before the task runs are what the delegate sees.
        executor.execute(() -> delegate.onApisLoaded(apis));
    }

    @Override
    public final void onApisStarted(Collection<ApiConnection> apis) {
        executor.execute(() -> delegate.onApisStarted(apis));
    }

    @Override
    public final void onApisRemoved(Collection<ApiConnection> apis) {
        executor.execute(() -> delegate.onApisRemoved(apis));
    }

    @Override
    public final void onCallback(ApiResultListener state) {
        executor.execute(() -> delegate.onCallback(state));
    }

    @Override
    public final void onUpdate(Toggleable state) {
        executor.execute(() -> delegate.onUpdate(state));
    }

    @Override
    public final void onSpiderEvent(SpiderController spider) {
        executor.execute(() -> delegate.onSpiderEvent(spider));
    }

}
