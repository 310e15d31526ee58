package uk.co.mivotor.seospider.tables;

/** A pair of strings. */
public final class StringPair {
  /**
   * Null arguments become empty strings, so the getters never return null.
   */
  static final StringPair EMPTY = new StringPair("", "");
  private final String first;
  private final String second;

  StringPair(String first, String second) {
    this.first = first == null ? "" : first;
    this.second = second == null ? "" : second;
  }

  /** Return the first string. */
  public final String getFirst() {
    return first;
  }

  /** Return the second string. */
  public final String getSecond() {
    return second;
  }
}
