/*
 * Contract for items that expose a key, which is the type that KeyIndex groups by.
 */
package uk.co.mivotor.utils.store;

public interface Keyed<K> {

    K key();

}
