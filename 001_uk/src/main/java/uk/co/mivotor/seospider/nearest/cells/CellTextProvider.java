/*
 * Supplies the display text for one progress step from its current position and total.
 */
package uk.co.mivotor.seospider.nearest.cells;

@FunctionalInterface
public interface CellTextProvider {
    String get(int current, int total);
}
