package seo.spider.util;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/**
 * A map associating each key with a set of values.
 *
 * @param <K> Key type
 * @param <V> Value type
 */
interface KeyedSetMap<K, V> extends Serializable {
    /**
     * Creates the backing map, which holds a separate value set for each key.
     */
    Map<K, Set<V>> createMap();

    /**
     * @return All values in the map.
     */
    Set<V> createSet();
}
