/*
 * Read access to a multimap: its key-to-set map and values; serializable.
 */
package seo.spider.util;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

interface ReadableSetMultimap<K, V> extends Serializable {
	Map<K, Set<V>> asMap();
	Set<V> values();
}
