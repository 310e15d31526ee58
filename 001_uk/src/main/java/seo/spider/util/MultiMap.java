/*
 * Maps each key to a set of distinct values. The map and set implementations come from the
 * KeyedSetMap factory chosen by the static constructors. put creates a key's set on first use, and
 * remove drops a key once its set empties, so these methods never leave an empty set behind. get
 * removes the key, while getValues, values and entries expose the live internal collections.
 */
package seo.spider.util;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.seoelements.CaseInsensitiveComparator;

public final class MultiMap<K, V> implements Serializable, MultiValueMap<K, V> {

  private static final long serialVersionUID = 1L;
  private final Map<K, Set<V>> mMultiMap;
  private KeyedSetMap<K, V> mStorageFactory;

  private MultiMap() {
    this(new MultiMap$HashStorageFactory<>());
  }

  private MultiMap(final KeyedSetMap<K, V> storageFactory) {
    mMultiMap = storageFactory.createMap();
    this.mStorageFactory = storageFactory;
  }

  /**
   * Raw return type; because of the comparator, keys differing only as it ignores share a single
   * set.
   */
  public static MultiMap newSortedMultiMap(final CaseInsensitiveComparator comparator) {
    return new MultiMap<>(new MultiMap$CustomSortStorageFactory(comparator));
  }

  public static <K, V> MultiMap<K, V> newTreeMultiMap() {
    return new MultiMap<>(new MultiMap$TreeStorageFactory<>());
  }

  public static <K, V> MultiMap<K, V> newHashMultiMap() {
    return new MultiMap<>(new MultiMap$HashStorageFactory<>());
  }

  /**
   * Returns null for an absent key. The set returned is the stored one, so emptying it directly
   * leaves an empty entry in place.
   */
  public final Set<V> getValues(final K key) {
    return mMultiMap.get(key);
  }

  @Override
  public final void put(final K key, final V value) {
    // Duplicates collapse: put("a", 1) twice leaves "a" mapped to {1}.
    mMultiMap.computeIfAbsent(key, k -> mStorageFactory.createSet()).add(value);
  }

  @Override
  public final void putAll(final Collection<Map.Entry<K, V>> values) {
    values.forEach(e -> put(e.getKey(), e.getValue()));
  }

  @Override
  public final void clear() {
    mMultiMap.clear();
  }

  @Override
  public final void remove(final K key, final V value) {
    Set<V> set;
    if ((set = mMultiMap.get(key)) != null) {
      set.remove(value);
      // Removing the last value drops the key, so getValues then returns null rather than an empty
      // set.
      if (set.isEmpty()) {
        mMultiMap.remove(key);
      }
    }
  }

  // Removes the key and returns the values it held
  @Override
  public final Set<V> get(final K key) {
    // An absent key yields null and leaves the map unchanged.
    return mMultiMap.remove(key);
  }

  public final Collection<Set<V>> values() {
    return mMultiMap.values();
  }

  public final Set<Map.Entry<K, Set<V>>> entries() {
    return mMultiMap.entrySet();
  }

  @Override
  public final boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    final MultiMap<?, ?> multiMap = (MultiMap<?, ?>) obj;
    // Only the backing maps are compared, not the storage factories, so hash and tree variants
    // with the same contents are equal.
    return new EqualsBuilder().append(mMultiMap, multiMap.mMultiMap).isEquals();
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
