/*
 * Guava cache loader that fetches a URL's metrics from the results map's data supplier at load
 * time.
 */
package uk.co.mivotor.seospider.storage.db;

import com.google.common.cache.CacheLoader;

import java.util.Objects;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;

final class UrlCacheLoader extends CacheLoader<String, ApiMetrics>
{
    private DbBackedApiResultsMap resultsMap;

    UrlCacheLoader(final DbBackedApiResultsMap resultsMap)
    {
        Objects.requireNonNull(resultsMap);
        this.resultsMap = resultsMap;
    }

    @Override
    public final ApiMetrics load(final String encodedUrl)
    {
        final var metrics = resultsMap.dataSupplier.get().get(encodedUrl);

        // Guava rejects null from load, so a miss returns the shared EMPTY_RESULT instead.
        return (metrics == null) ? DbBackedApiResultsMap.EMPTY_RESULT : metrics;
    }
}
