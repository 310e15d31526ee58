package seo.spider.util;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * A storage factory that uses a TreeMap as the backing storage.
 */
class TreeStorageFactory<K,V>  implements ReadableSetMultimap<K,V>   {

    private static final long serialVersionUID = 1L;

    @Override // from ReadableSetMultimap
    public Map<K, Set<V>> asMap() {
        // Keys must be mutually Comparable or inserting them throws ClassCastException.
        return new TreeMap<>();
    }

    @Override // from ReadableSetMultimap
    public Set<V> values() {
        // Values are kept in natural order and must be Comparable.
        return new TreeSet<>();
    }
}
