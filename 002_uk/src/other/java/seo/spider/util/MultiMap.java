/*
 * Map from each key to a set of values, with the map and set types chosen by a storage factory
 * given at construction. Factory methods choose hash, natural-order tree or comparator ordering.
 * put creates a key's set on first use, and remove drops the key once its set empties. Accessors
 * return the live map structures, not copies.
 */
package seo.spider.util;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.seoelements.id1879221382;

public final class MultiMap <K, V> implements Serializable, MultiMapOps<K, V> {
	private static final long serialVersionUID = 1L;
	private final Map<K, Set<V>> mMultiMap;
	/**
	 * Consulted on every put that meets a new key, so all value sets for one map come from the
	 * same factory.
	 */
	private id2070281971<K, V> mStorageFactory;

	private MultiMap() {
		this(new HashStorageFactory<K, V>());
	}

	private MultiMap(final id2070281971<K, V> storageFactory) {
		mMultiMap = storageFactory.id1986286646();
		mStorageFactory = storageFactory;
	}

	/**
	 * Raw types here drop generic checking for the returned map and its factory.
	 */
	public static MultiMap customSort(final id1879221382 comparator) {
		return new MultiMap<>(new CustomSortStorageFactory(comparator));
	}

	public static <K, V> MultiMap<K, V> treeMap() {
		return new MultiMap<K, V>(new TreeStorageFactory<K, V>());
	}

	public static <K, V> MultiMap<K, V> hashMap() {
		return new MultiMap<K, V>(new HashStorageFactory<K, V>());
	}

	/**
	 * Returns the live set, or null for a key with no values, never an empty set.
	 */
	public final Set<V> get(final K key) {
		return mMultiMap.get(key);
	}

	public final void put(final K key, final V value) {
		mMultiMap.computeIfAbsent(key, k -> {
            return mStorageFactory.id142006137();
        }).add(value);
	}
 
	public final void clear(){
		mMultiMap.clear();
	
	}
	
	/**
	 * Removing the last value also removes the key, so get then returns null rather than an empty
	 * set.
	 */
	public final void remove(final K key, final V value) {
		final Set<V> values = mMultiMap.get(key);
		if (values != null) {
			values.remove(value);
			if (values.isEmpty()) {
				mMultiMap.remove(key);
			}
		}
	}

	public final Set<V> removeAll(final K key) {
		return mMultiMap.remove(key);
	}

	/**
	 * Changes to these views, or to sets inside them, change this map directly.
	 */
	public final Collection<Set<V>> values() {
		return mMultiMap.values();
	}

	public final Set<Map.Entry<K, Set<V>>> entries() {
		return mMultiMap.entrySet();
	}

	/**
	 * Only the stored maps are compared, so maps built from different factories with the same
	 * contents are equal.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public final boolean equals(final Object obj) {
		if (this == obj) { return true; }
		if (obj == null || getClass() != obj.getClass()) { return false; }
		final MultiMap other = (MultiMap) obj;
		return new EqualsBuilder().append(mMultiMap, other.mMultiMap).isEquals();
	}

	@Override
	public final int hashCode() {
		return new HashCodeBuilder(17, 37).append(mMultiMap).toHashCode();
	}

	@Override
	public final String toString() {
		return "MultiMap [mMultiMap=" + mMultiMap + "]";
	}

}

interface Multimap<K, V> extends Serializable {

    public Map<K, Set<V>> asMap();

    public Set<V> values();
}
