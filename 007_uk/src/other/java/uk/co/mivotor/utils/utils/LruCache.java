/*
 * Map that keeps entries in access order and evicts the least recently used one once its size
 * exceeds maxSize.
 */
package uk.co.mivotor.utils.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LruCache<K, V> extends LinkedHashMap<K, V>
{

    private int maxSize;

    public LruCache(int maxSize)
    {
        // The third argument true selects access order; the initial capacity is twice maxSize.
        super(maxSize << 1, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected final boolean removeEldestEntry(Map.Entry<K, V> eldest)
    {
        return size() > maxSize;
    }
}
