package seo.spider.util;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * A storage factory that uses a TreeMap as the backing storage and applies the supplied key comparator
 */
class CustomSortStorageFactory<K, V> implements ReadableSetMultimap<K, V> {
    private static final long serialVersionUID = 1L;
    private final Comparator<K> mComparator;

    /**
     * Specify the comparator e.g. CaseInsensitiveStringComparator.
     */
    public CustomSortStorageFactory(Comparator<K> comparator) {
        // Stored comparator is shared by every map this factory creates.
        this.mComparator = comparator;
    }

    @Override // from ReadableSetMultimap
    public Map<K, Set<V>> asMap() {
        // Each call returns a new, empty map ordered by the comparator.
        return new TreeMap<>(this.mComparator);
    }

    @Override // from ReadableSetMultimap
    public Set<V> values() {
        return new HashSet<>();
    }
}
