/*
 * Holds two lists of the same element type, readable only within this package.
 */
package uk.co.mivotor.utils.W.b;

import java.util.List;

public final class ListPair<T> {
    final List<T> first;
    final List<T> second;

    public ListPair(List<T> first, List<T> second) {
        this.first = first;
        this.second = second;
    }
}
