/*
 * Makes any ApiResultListener asynchronous by sending every callback to an executor. Each method
 * wraps the same call to the delegate in a lambda and returns at once, so the delegate runs on the
 * executor's thread. The order in which callbacks run and the threads they use depend on the
 * executor; a single-threaded executor keeps them in submission order. The lambdas capture the
 * very list, collection and tracker references they were given, so callers should not change those
 * objects after handing them over. Exceptions thrown by the delegate reach the executor, not the
 * caller.
 */
package seo.spider.spider;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executor;

import uk.co.mivotor.seospider.api.ApiResultListener;
import uk.co.mivotor.seospider.api.ProgressTracker;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.metrics.ApiResults;
import uk.co.mivotor.seospider.data.AbstractCacheableData;

/**
 * Wraps another listener and executes the calls on an executor
 */
public final class ExecutorApiListener implements ApiResultListener {

    /**
     * Listener that receives every call, on the executor.
     */
    private final ApiResultListener delegate;
    /**
     * Runs the wrapped calls. Executor.execute may reject a task, and that exception reaches the
     * caller of the listener method.
     */
    private final Executor executor;

    public ExecutorApiListener(ApiResultListener delegate, Executor executor) {
        this.delegate = delegate;
        this.executor = executor;
    }

    @Override
    public void onGa4Results(List<ApiResults> results) {
        // Example: a call with three results returns at once; the delegate later receives the same
        // three-element list on an executor thread.
        executor.execute(() -> delegate.onGa4Results(results));
    }

    @Override
    public void onGscResults(List<ApiResults> results) {
        executor.execute(() -> delegate.onGscResults(results));
    }

    @Override
    public void onMozResults(List<ApiResults> results) {
        executor.execute(() -> delegate.onMozResults(results));
    }

    @Override
    public void onMajesticResults(List<ApiResults> results) {
        executor.execute(() -> delegate.onMajesticResults(results));
    }

    @Override
    public void onPageSpeedResults(List<ApiResults> results) {
        executor.execute(() -> delegate.onPageSpeedResults(results));
    }

    @Override
    public void onAhrefsResults(List<ApiResults> results) {
        executor.execute(() -> delegate.onAhrefsResults(results));
    }

    @Override
    public void onSemrushResults(List<ApiResults> results) {
        executor.execute(() -> delegate.onSemrushResults(results));
    }

    @Override
    public void onAiResults(AiProvider<?> identifier, List<ApiResults> results) {
        // The provider identifier is captured together with the results, so the delegate gets both
        // unchanged.
        executor.execute(() -> delegate.onAiResults(identifier, results));
    }

    @Override
    public void onProgressStarted(ProgressTracker progress) {
        executor.execute(() -> delegate.onProgressStarted(progress));
    }

    @Override
    public void onProgressFinished(ProgressTracker progress) {
        executor.execute(() -> delegate.onProgressFinished(progress));
    }

    @Override
    public void onCollectionAdded(Collection<AbstractCacheableData> added, ProgressTracker progress) {
        executor.execute(() -> delegate.onCollectionAdded(added, progress));
    }

    @Override
    public void onCollectionUpdated(Collection<AbstractCacheableData> updated, ProgressTracker progress) {
        executor.execute(() -> delegate.onCollectionUpdated(updated, progress));
    }

    @Override
    public void onCollectionRemoved(Collection<AbstractCacheableData> removed, ProgressTracker progress) {
        executor.execute(() -> delegate.onCollectionRemoved(removed, progress));
    }

    @Override
    public void onCollectionCleared(Collection<AbstractCacheableData> cleared, ProgressTracker progress) {
        executor.execute(() -> delegate.onCollectionCleared(cleared, progress));
    }

    @Override
    public void onCollectionReset(Collection<AbstractCacheableData> reset, ProgressTracker progress) {
        executor.execute(() -> delegate.onCollectionReset(reset, progress));
    }

    /**
     * The provider, the results collection and the progress tracker are all passed to the delegate
     * in one task.
     */
    @Override
    public void onAiCollectionResults(AiProvider<?> identifier,
                                      Collection<AbstractCacheableData> results,
                                      ProgressTracker progress) {
        executor.execute(() -> delegate.onAiCollectionResults(identifier, results, progress));
    }
}
