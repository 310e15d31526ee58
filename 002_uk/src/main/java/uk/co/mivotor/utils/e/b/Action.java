/*
 * A single callback that takes no arguments and returns nothing.
 */
package uk.co.mivotor.utils.e.b;

public interface Action {
  void perform();
}
