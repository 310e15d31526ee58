/*
 * Storage factory for MultiMap that keeps keys and each key's values in natural order using
 * TreeMap and TreeSet.
 */
package seo.spider.util;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

class TreeStorageFactory<K, V> implements id2070281971<K, V> {

  private static final long serialVersionUID = 1L;

  @Override
  public final Map<K, Set<V>> id1986286646() {
    return new TreeMap<>();
  }

  @Override
  public final Set<V> id142006137() {
    return new TreeSet<>();
  }

}
