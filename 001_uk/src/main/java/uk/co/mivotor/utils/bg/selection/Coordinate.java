package uk.co.mivotor.utils.bg.selection;

/**
 * A cell coordinate — row index and column index.
 */
record Coordinate(int row, int column) {
}
