package seo.spider.util;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * A map where each key can be associated with multiple values.
 *
 * @param <K> the type of keys maintained by this map
 * @param <V> the type of mapped values
 */
public interface MultiValueMap<K, V> {
    /**
     * Associates the specified value with the specified key.
     *
     * @param key   the key to associate the value with
     * @param value the value to associate
     */
    void put(K key, V value);

    /**
     * Associates all given key-value pairs with this map.
     *
     * @param entries the collection of key-value pairs to add
     */
    void putAll(Collection<Map.Entry<K, V>> entries);

    /**
     * Removes all mappings from this map.
     */
    void clear();

    /**
     * Removes the specified value from the values associated with the given key.
     *
     * @param key   the key whose values should be modified
     * @param value the value to remove
     */
    void remove(K key, V value);

    /**
     * Returns the set of values associated with the specified key.
     *
     * @param key the key whose associated values are to be returned
     * @return the set of values associated with the key
     */
    Set<V> get(K key);
}
