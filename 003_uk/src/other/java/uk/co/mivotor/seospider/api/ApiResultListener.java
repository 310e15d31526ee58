package uk.co.mivotor.seospider.api;

import java.util.Collection;
import java.util.List;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.metrics.ApiResults;
import uk.co.mivotor.seospider.data.AbstractCacheableData;

/**
 * Interface for classes that wish to receive and handle API results.
 */
public interface ApiResultListener {

    /**
     * Parameter names differ between methods, but every List argument carries ApiResults.
     */
    void onLoaded(List<ApiResults> results);

    void onStarted(List<ApiResults> services);

    void onRemoved(List<ApiResults> results);

    void onUpdated(List<ApiResults> results);

    void onFailed(List<ApiResults> results);

    void onCancelled(List<ApiResults> services);

    void onStopped(List<ApiResults> services);

    /**
     * Handles results of a given provider.
     *
     * @param provider    The provider.
     * @param collections Results for the given provider.
     */
    void onProviderResults(AiProvider<?> provider, List<ApiResults> collections);

    void onProgress(ProgressTracker progress);

    void onFinished(ProgressTracker progress);

    void onDataLoaded(Collection<AbstractCacheableData> cacheable, ProgressTracker progress);

    void onDataStarted(Collection<AbstractCacheableData> cacheable, ProgressTracker progress);

    void onDataRemoved(Collection<AbstractCacheableData> cacheable, ProgressTracker progress);

    void onDataUpdated(Collection<AbstractCacheableData> cacheable, ProgressTracker progress);

    void onDataFailed(Collection<AbstractCacheableData> cacheable, ProgressTracker progress);

    /**
     * Data for a given provider.
     */
    void onProviderData(AiProvider<?> provider,
                        Collection<AbstractCacheableData> results,
                        ProgressTracker completion);
}
