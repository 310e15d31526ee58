package uk.co.mivotor.seospider.api;

import java.util.Collection;
import java.util.concurrent.Executor;

import seo.spider.spider.SpiderController;

/**
 * Forwards every event to the delegate listener on the given executor.
 */
public final class ExecutorDelegate implements ApiStateHandler {

    private final Executor executor;
    private final ApiStateHandler delegate;

    public ExecutorDelegate(final Executor executor, final ApiResponseAggregator delegate) {
        this.executor = executor;
        // Declared as the interface, but only an ApiResponseAggregator can be passed in.
        this.delegate = delegate;
    }

    @Override
    public final void onApiConnected(ApiProvider request) {
        // Each event becomes a separate task; delivery order and thread depend entirely on the
        // executor supplied.
        executor.execute(() -> delegate.onApiConnected(request));
    }

    @Override
    public final void clearResults() {
        executor.execute(delegate::clearResults);
    }

    @Override
    public final void flush() {
        executor.execute(delegate::flush);
    }

    @Override
    public final void onProviderMessage(ApiProvider request, String message) {
        executor.execute(() -> delegate.onProviderMessage(request, message));
    }

    @Override
    public final void addResults(Collection<ApiConnector> apis) {
        // The collection is passed as is, so a caller changing it before the task runs changes
        // what the delegate sees.
        executor.execute(() -> delegate.addResults(apis));
    }

    @Override
    public final void removeResults(Collection<ApiConnector> apis) {
        executor.execute(() -> delegate.removeResults(apis));
    }

    @Override
    public final void updateResults(Collection<ApiConnector> apis) {
        executor.execute(() -> delegate.updateResults(apis));
    }

    @Override
    public final void addListener(ApiResultListener state) {
        executor.execute(() -> delegate.addListener(state));
    }

    @Override
    public final void addSettingsListener(SettingsListener state) {
        executor.execute(() -> delegate.addSettingsListener(state));
    }

    @Override
    public final void addCallback(SpiderController spider) {
        executor.execute(() -> delegate.addCallback(spider));
    }

}
