package uk.co.mivotor.utils.utils;

/**
 * {@code Slot} represents an index location in an {@code Array}, representing the place before and after the index
 * value (e.g. imagine sliding a new value into an array).
 */
final class Slot<T> {

  Slot(T first, T second, int index) {
    this.first = first;
    this.second = second;
    // The position is the insertion point between first and second. For example, position 2 lies
    // between the elements at indices 1 and 2.
    this.position = index;
  }

  final T first;
  final T second;

  /** The position ('insertion point') on the slot line between the {@code first} and {@code second} values */
  final int position;

}
