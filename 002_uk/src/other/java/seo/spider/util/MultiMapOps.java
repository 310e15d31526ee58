/*
 * Write operations shared by multimap types: adding, clearing and removing values per key.
 */
package seo.spider.util;

import java.util.Set;

public interface MultiMapOps<K, V> {

	public void put(K key, V value);

	public void clear();

	public void remove(final K key, final V value);

	public Set<V> removeAll(K key);
	

}
