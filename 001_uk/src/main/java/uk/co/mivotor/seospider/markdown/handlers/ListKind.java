/*
 * Integer codes for unordered and ordered lists, compared directly by ListIndenter.
 */
package uk.co.mivotor.seospider.markdown.handlers;

public final class ListKind {
  public static final int UNORDERED = 1;
  public static final int ORDERED = 2;
  private static final int[] VALUES = {UNORDERED, ORDERED};

  // Disable instantiation
  private ListKind() {}

  public static int[] values() {
    // Returns a copy, so callers cannot alter the shared array.
    return VALUES.clone();
  }
}
