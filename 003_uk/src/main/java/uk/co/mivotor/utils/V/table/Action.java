package uk.co.mivotor.utils.V.table;

/**
 * An action without arguments or result.
 */
public interface Action {
  /**
   * Runs the action; it takes no input and returns nothing.
   */
  void run();
}
