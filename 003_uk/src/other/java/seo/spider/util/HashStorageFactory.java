package seo.spider.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A storage factory that uses a HashMap as the backing storage.
 */
class HashStorageFactory<K,V> implements ReadableSetMultimap<K,V> {
    private static final long serialVersionUID = 1L;

    @Override // from ReadableSetMultimap
    public Map<K, Set<V>> asMap() {
        // Each call returns a new, empty map; key order is unspecified.
        return new HashMap<>();
    }

    @Override // from ReadableSetMultimap
    public Set<V> values() {
        // Values are deduplicated by equals and hashCode.
        return new HashSet<>();
    }
}
