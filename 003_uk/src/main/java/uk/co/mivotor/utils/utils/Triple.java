/*
 * Package-private immutable holder for two values of one type plus an int.
 */
package uk.co.mivotor.utils.utils;

final class Triple<T> {

    final T first;
    final T second;
    final int third;

    Triple(T first, T second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

}
