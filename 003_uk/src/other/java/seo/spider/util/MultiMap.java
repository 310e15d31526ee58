package seo.spider.util;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.seoelements.CaseInsensitiveStringComparator;

/**
 * A map in which each key maps to a set of values.
 * <p>To create HashMap based MultiMap use hashBased() method:</p>
 * MultiMap<String,String> hashMap = MultiMap.hashBased();</p>
 * <p>To create TreeMap based MultiMap use treeBased() method:</p>
 * MultiMap<String,String> treeMap = MultiMap.treeBased();</p>
 * <p>To create MultiMap ordered keys using specified Comparator e.g. CaseInsensitiveStringComparator construct MultiMap using forComparator method:</p>
 * <pre>
 * CaseInsensitiveStringComparator caseInsensitiveStringComparator = new CaseInsensitiveStringComparator();
 * MultiMap<String,String> forComparator = MultiMap.forComparator(caseInsensitiveStringComparator);
 * </pre>
 */
public final class MultiMap<K, V> implements Serializable, SetMultimap<K, V> {
    private static final long serialVersionUID = 1L;
    /**
     * Backing map from the factory; empty value sets are removed by remove, so a present key
     * normally has at least one value.
     */
    private final Map<K, Set<V>> mMultiMap;
    private ReadableSetMultimap<K, V> mStorageFactory;

    /**
     * Default HashMap based constructor
     */
    private MultiMap() {
        // Uses HashStorageFactory, giving hash order for keys and values.
        this(new HashStorageFactory<>()); // default construct as empty hash
    }

    /**
     * Construct MultiMap using the supplied storage factory
     */
    private MultiMap(ReadableSetMultimap<K, V> storageFactory) {
        this.mMultiMap = storageFactory.asMap();
        this.mStorageFactory = storageFactory;
    }

    /**
     * Factory method for creating MultiMap with key order mapped by specified comparator
     */
    public static MultiMap forComparator(CaseInsensitiveStringComparator comparator) {
        // Raw type: the keys are ordered by the given comparator and the value sets are hash sets.
        return new MultiMap(new CustomSortStorageFactory(comparator));
    }

    /**
     * Factory method for creating TreeMap based MultiMap where iteration is sorted by natural key order
     *
     * @return sorted MultiMap
     */
    public static <K, V> MultiMap<K, V> treeBased() {
        return new MultiMap<>(new TreeStorageFactory<>());
    }

    /**
     * Factory method for creating HashMap based MultiMap where iteration is in by hash order
     *
     * @return hashed MultiMap
     */
    public static <K, V> MultiMap<K, V> hashBased() {
        return new MultiMap<>(new HashStorageFactory<>());
    }

    /**
     * Return the assigned values for this map
     *
     * @return value objects
     */
    public Set<V> get(final K key) {
        // Returns the live backing set, or null when the key has no values; changes to it alter
        // the map.
        return this.mMultiMap.get(key);
    }

    /**
     * Adds the value to the set of values mapped to the key.
     *
     * @param key   the key
     * @param value the value to add
     */
    @Override // from SetMultimap
    public void put(final K key, final V value) {
        // The value set type comes from the factory, so a duplicate value for a key is stored
        // once.
        this.mMultiMap.computeIfAbsent(key, k -> this.mStorageFactory.values()).add(value);
    }

    /**
     * Clear the map.
     */
    @Override // from SetMultimap
    public void clear() {
        this.mMultiMap.clear();
    }

    /**
     * Remove the mapping between the value and the object.
     *
     * @param key the object that has a value mapped to it.
     */
    @Override // from SetMultimap
    public void remove(final K key, final V value) {
        Set<V> set = this.mMultiMap.get(key);
        if (set != null) {
            set.remove(value);
            if (set.isEmpty()) {
                // Keeps the invariant that no key maps to an empty set, which also keeps equals
                // consistent.
                this.mMultiMap.remove(key); // delete empty container
            }
        }
    }

    /**
     * Removes association e.g. remove all values for key
     *
     * @param key the object that has a values mapped to it.
     */
    @Override // from SetMultimap
    public Set<V> removeAll(final K key) {
        // Returns the removed set, or null when the key was absent.
        return this.mMultiMap.remove(key);
    }

    /**
     * Gets the value objects for a map
     *
     * @return all value objects, each of which can have more values possibly.
     */
    public Collection<Set<V>> getValues() {
        // Live view of the backing map; removals through it affect this map.
        return this.mMultiMap.values();
    }

    /**
     * Gets values as entry set
     */
    public Set<Map.Entry<K, Set<V>>> getEntries() {
        return this.mMultiMap.entrySet();
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || this.getClass() != obj.getClass()) {
            return false;
        }

        final MultiMap<K, V> that = (MultiMap<K, V>) obj;

        // Equality compares the key-to-set maps, so two maps built with different factories can be
        // equal if their contents match.
        return new EqualsBuilder().append(this.mMultiMap, that.mMultiMap).isEquals();
    }

    @Override
    public int hashCode() {
        int result = 17;
        int prime = 37;

        return new HashCodeBuilder(result, prime).append(this.mMultiMap).toHashCode();
    }

    @Override
    public String toString() {
        return "MultiMap [mMultiMap=" + this.mMultiMap + "]";
    }
}
