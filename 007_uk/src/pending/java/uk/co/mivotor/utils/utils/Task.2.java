package uk.co.mivotor.utils.utils;

/**
 * A unit of work that takes no arguments and returns no result.
 *
 */
public interface Task {

  /**
   * Same as a {@link Runnable} but can't throw checked exceptions
   */
  void execute();
}
