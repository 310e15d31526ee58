/*
 * A mutable Map.Entry pair: the key is fixed at construction, while setValue replaces the value
 * and returns the one it held before.
 */
package uk.co.mivotor.seospider.db;

import java.util.Map;

final class SimpleMapEntry<K, V> implements Map.Entry<K, V> {

    private K key;
    private V value;

    public SimpleMapEntry(K key, V value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final K getKey() {
        return key;
    }

    @Override
    public final V getValue() {
        return value;
    }

    @Override
    public final V setValue(V value) {
        V oldVal = this.value;
        this.value = value;
        return oldVal;
    }
}
