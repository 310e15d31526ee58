/*
 * Storage factory that keys a MultiMap by a caller-supplied comparator while keeping each key's
 * values in an unordered HashSet.
 */
package seo.spider.util;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

class CustomSortStorageFactory<K, V> implements id2070281971<K, V> {

  private static final long serialVersionUID = 1L;
  private final Comparator<K> mComparator;

  public CustomSortStorageFactory(final Comparator<K> pComparator) {
    mComparator = pComparator;
  }

  /**
   * Keys equal under the comparator share one entry, even if equals differs.
   */
  @Override
  public final Map<K, Set<V>> id1986286646() {
    return new TreeMap<>(mComparator);
  }

  @Override
  public final Set<V> id142006137() {
    return new HashSet<>();
  }

}
