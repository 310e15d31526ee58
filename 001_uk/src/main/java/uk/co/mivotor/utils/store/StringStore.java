/*
 * Minimal contract for a list of strings that can be removed from, cleared and read back through
 * getItems.
 */
package uk.co.mivotor.utils.store;

import java.util.List;

public interface StringStore {

    void remove(String el);

    void clear();

    List<String> getItems();

}
