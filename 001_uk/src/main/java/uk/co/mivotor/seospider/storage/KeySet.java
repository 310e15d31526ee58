/*
 * A set of string keys with add, remove and membership tests.
 */
package uk.co.mivotor.seospider.storage;

public interface KeySet {
    void add(String key);

    void remove(String key);

    boolean contains(String s);
}
