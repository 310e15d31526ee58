/*
 * Immutable holder of a marker's line, column, width and two flags.
 */
package uk.co.mivotor.seospider.markdown;

public record MarkerPosition(int line, int column, int width,
                             boolean ordered, boolean closed) {
}
