/*
 * Caches a string built from the reasons a page is non-indexable, keyed by the data's encoded URL.
 * Each URL's string is computed once on first lookup and reused until remove drops it. Both the
 * keys and the cached values are interned through the shared StringPool. The backing map is
 * concurrent, so lookups from several threads can share it.
 */
package uk.co.mivotor.seospider.storage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.Indexability;

public final class UrlKeyCache
{
    private final Map<String, String> keys = new ConcurrentHashMap<>();
    private final StringPool pool;

    public UrlKeyCache(final StringPool pool)
    {
        this.pool = pool;
    }

    public final void remove(final AbstractCacheableData cacheableData)
    {
        keys.remove(cacheableData.getEncodedUrl());
    }

    public final boolean isKeyEmpty(final AbstractCacheableData cacheableData)
    {
        // True when the cached string for this URL is empty. The check computes and caches the
        // string if it is not yet present.
        return this.getKey(cacheableData).isEmpty();
    }

    public final String getKey(final AbstractCacheableData cacheableData)
    {
        // The reasons are computed only on the first call for a URL, so if the data changes later
        // the old string is returned until remove is called.
        return keys.computeIfAbsent(keyOf(cacheableData), key -> intern(Indexability.getNonIndexableReasons(cacheableData)));
    }

    private String keyOf(final AbstractCacheableData cacheableData)
    {
        return intern(cacheableData.getEncodedUrl());
    }

    private String intern(final String value)
    {
        return pool.intern(value);
    }
}
