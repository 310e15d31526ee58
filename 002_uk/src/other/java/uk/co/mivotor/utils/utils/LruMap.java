package uk.co.mivotor.utils.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Creates a new Map with Least recently used eviction policy
 *
 * @param <K> Key type for the map
 * @param <V> Value type for the map
 */
public final class LruMap<K, V> extends LinkedHashMap<K, V> {

    private int maxSize;


    /**
     * Constructs LRU Map
     *
     * @param thresholdSize THRESHOLD size for the map
     */
    public LruMap(int thresholdSize) {
        // Access-ordered map, so get moves an entry to the newest end; the initial capacity is
        // double the threshold, e.g. 100 gives 200.
        super(thresholdSize << 1, 0.75f, true);
        this.maxSize = thresholdSize;
    }

    @Override
    protected final boolean removeEldestEntry(final Map.Entry<K, V> eldest) {
        // Evicts the least recently accessed entry once size exceeds the threshold, so at most
        // thresholdSize entries remain after each put.
        if (size() > maxSize) {
            return true;
        }
        return false;
    }
}
