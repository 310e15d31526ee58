/*
 * Storage factory for MultiMap that uses unordered hash structures for both the key map and each
 * value set.
 */
package seo.spider.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class HashStorageFactory<K, V> implements id2070281971<K, V> {

  private static final long serialVersionUID = 1L;

  @Override
  public final Map<K, Set<V>> id1986286646() {
    return new HashMap<>();
  }

  @Override
  public final Set<V> id142006137() {
    return new HashSet<>();
  }

}
