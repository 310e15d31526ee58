package uk.co.mivotor.analyser.k;

/**
 * The position of a cell in a spreadsheet-like file, both counted from 0.
 *
 * @param row    the row of the cell
 * @param column the column of the cell
 */
record CellPosition(int row, int column) {
}
