/*
 * Guava CacheLoader that fetches a result by key from the DbContext's local operations; when none
 * is found it logs at debug level and returns a new AmpResult for that key instead of null.
 */
package uk.co.mivotor.seospider.data;

import com.google.common.cache.CacheLoader;

import java.util.Objects;

final class ResultCacheLoader extends CacheLoader<String, AmpResult> {
    private DbContext store;

    ResultCacheLoader(final DbContext store) {
        this.store = Objects.requireNonNull(store);
    }

    @Override
    public final AmpResult load(String key) {
        var result = store.getLocalOperations().find(key, store.results);

        if (result == null) {
            DbContext.LOG.debug(() -> "Couldn't find " + key + " in cache, so returning default");
            result = new AmpResult(key, store.results);
        }

        return result;
    }
}
