package uk.co.mivotor.utils.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Creates a simple least-recently-used cache.
 * <p>Note this class is NOT synchronized.</p>
 */
public final class LruCache<K, V> extends LinkedHashMap<K, V> {

    /**
     * Maximum size this cache may grow to.
     */
    private int maxSize;

    public LruCache(int maxSize) {
        // The initial capacity is twice maxSize so the table need not resize before eviction
        // starts. The final true orders entries by access, which makes this LRU rather than FIFO.
        super(maxSize << 1, .75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected final boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // Removes at most one eldest entry per insertion, so the size stays at most maxSize. With
        // maxSize 0 every put is removed at once.
        return size() > maxSize;
    }

}
