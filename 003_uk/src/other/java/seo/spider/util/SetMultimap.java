/*
 * Put, remove, lookup and clear operations for a multimap holding a set per key.
 */
package seo.spider.util;

import java.util.Set;

public interface SetMultimap<K, V> {
	void put(K key, V value);

	void clear();

	void remove(K key, V value);

	Set<V> get(K key);
}
