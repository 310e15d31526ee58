/*
 * Mutable key-value pair implementing Map.Entry; ResultSetIterator uses it to hand out each row as
 * an entry.
 */
package uk.co.mivotor.seospider.tables;

import java.util.Map;

/**
 * Simple implementation of Map.Entry
 */
final class KeyValueEntry<K,V> implements Map.Entry<K,V> {

    /**
     * Key and value are not final, and setValue replaces the value. equals and hashCode are not
     * overridden, so two entries compare by identity.
     */
    private K key;
    private V value;

    //----------------------------------------------------

    public KeyValueEntry(K key, V value) {
        this.key = key;
        this.value = value;
    }

    //----------------------------------------------------

    @Override
    public final K getKey() {
        return key;
    }

    //----------------------------------------------------

    @Override
    public final V getValue() {
        return value;
    }

    //----------------------------------------------------

    @Override
    public final V setValue(V value) {
        // Returns the replaced value, as the Map.Entry setValue contract requires.
        V oldValue = this.value;
        this.value = value;
        return oldValue;
    }

}
