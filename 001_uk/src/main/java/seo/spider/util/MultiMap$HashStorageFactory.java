/*
 * Storage factory giving MultiMap a HashMap for keys and a HashSet per key, so neither keys nor
 * values keep any order.
 */
package seo.spider.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class MultiMap$HashStorageFactory<K, V> implements KeyedSetMap<K, V> {

  private static final long serialVersionUID = 1L;

  @Override
  public final Map<K, Set<V>> createMap() {
    return new HashMap<>();
  }

  @Override
  public final Set<V> createSet() {
    return new HashSet<>();
  }
}
