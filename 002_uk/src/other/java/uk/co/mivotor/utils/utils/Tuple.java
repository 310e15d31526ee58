/*
 * Immutable pair of same-typed values plus an integer index.
 */
package uk.co.mivotor.utils.utils;

final class Tuple<T> {
    final T first;
    final T second;
    final int index;

    Tuple(T pKv, T pLv, int pIdx) {
        first = pKv;
        second = pLv;
        index = pIdx;
    }
}
