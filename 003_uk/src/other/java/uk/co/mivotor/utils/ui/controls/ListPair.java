package uk.co.mivotor.utils.ui.controls;

import java.util.List;

/** Use for storing two sides of a list. */
public final class ListPair<T> {
  /**
   * Both lists are stored as given, not copied, so later changes by the caller are seen here.
   */
  final List<T> left;
  final List<T> right;

  public ListPair(List<T> left, List<T> right) {
    this.left = left;
    this.right = right;
  }
}
