/*
 * Three move directions, each holding a fixed English phrase that description() returns for
 * display to users.
 */
package uk.co.mivotor.utils.utils;

/**
 * {@link #description()} helpers for user presentation.
 */
public enum MoveDirection {

  LEFT("left to before"),
  RIGHT("right to after"),
  UNKNOWN("to before");

  private final String description;

  MoveDirection(final String n) {
    this.description = n;
  }

  public String description() {
    return description;
  }
}
