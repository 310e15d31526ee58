/*
 * Loads the cache value for one key by reading the table that the results map's supplier returns.
 * A missing row becomes the shared empty result, because a Guava CacheLoader may not return null.
 */
package uk.co.mivotor.seospider.storage.db;

import com.google.common.cache.CacheLoader;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.tables.AbstractStatusTable;

final class ApiResultCacheLoader extends CacheLoader<String, ApiMetrics> {

    private DbBackedApiResultsMap resultsMap;

    ApiResultCacheLoader(DbBackedApiResultsMap resultsMap) {
        this.resultsMap = resultsMap;
    }

    @Override
    public ApiMetrics load(String key) {
        ApiMetrics apiMetrics;
        AbstractStatusTable database = resultsMap.dataSupplier.get();
        if ((apiMetrics = database.get(key)) == null) {
            apiMetrics = DbBackedApiResultsMap.EMPTY_RESULT;
        }
        return apiMetrics;
    }
}
