package uk.co.mivotor.seospider.batch.text;

/**
 * Supplies text for given boundaries.
 */
@FunctionalInterface
public interface TextSource {
  /**
   * Reads the text between {@code from} and {@code to}.
   */
  String get(int from, int to);
}
