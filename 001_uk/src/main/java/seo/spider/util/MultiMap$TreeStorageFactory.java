/*
 * Storage factory giving MultiMap a naturally ordered TreeMap and a TreeSet per key. Keys and
 * values must therefore be mutually Comparable.
 */
package seo.spider.util;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

class MultiMap$TreeStorageFactory<K, V> implements KeyedSetMap<K, V> {

  private static final long serialVersionUID = 1L;

  @Override
  public final Map<K, Set<V>> createMap() {
    return new TreeMap<>();
  }

  @Override
  public final Set<V> createSet() {
    return new TreeSet<>();
  }

}
