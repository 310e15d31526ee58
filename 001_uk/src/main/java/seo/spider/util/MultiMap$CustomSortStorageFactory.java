/*
 * Storage factory for MultiMap: keys go in a TreeMap ordered by the supplied comparator, and each
 * key's values go in an unordered HashSet.
 */
package seo.spider.util;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

class MultiMap$CustomSortStorageFactory<K, V> implements KeyedSetMap<K, V> {

  private static final long serialVersionUID = 1L;
  /**
   * Also decides key equality: two keys that compare as 0 share one value set.
   */
  private final Comparator<K> mComparator;

  public MultiMap$CustomSortStorageFactory(final Comparator<K> comparator) {
    this.mComparator = comparator;
  }

  @Override
  public final Map<K, Set<V>> createMap() {

    return new TreeMap<>(mComparator);
  }

  @Override
  public final Set<V> createSet() {
    return new HashSet<>();
  }

}
