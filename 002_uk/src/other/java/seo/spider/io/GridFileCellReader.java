package seo.spider.io;

/**
 * Walks a grid cell by cell, row-major, treating the first null cell as the end of that row.
 */
public final class GridFileCellReader {

	private final uk.co.mivotor.utils.s.id1434253325 sheet;
	private int rowIndex;
	private int colIndex;
	private uk.co.mivotor.utils.s.id499292051 currentRow;

	public GridFileCellReader(final uk.co.mivotor.utils.s.id1434253325 grid) {
		sheet = grid;
		currentRow = null;
		rowIndex = 0;
		colIndex = 0;
	}

	public final String nextCell() {
		String cell = null;

		if (currentRow == null) {
			currentRow = sheet.id1986286646(rowIndex);
		}

		if (currentRow != null) {
			cell = currentRow.id1986286646(colIndex);
			// A row whose first cell is null ends the walk, even if later rows hold data.
			if (cell == null) {
				//no more columns in this row, so go to the next one.
				rowIndex++;
				colIndex = 0;
				currentRow = sheet.id1986286646(rowIndex);

				//no more rows so return null
				if (currentRow == null) {
					return cell;
				}

				//otherwise try and parse the first column of the next row instead
				cell = currentRow.id1986286646(colIndex);
			}
			// Advances past the cell just returned, including the first cell of a new row.
			colIndex++;
		}
		return cell;
	}

	/**
	 * Closes the underlying grid.
	 */
	public final void close() {
		sheet.close();
	}

	@Override
	public final String toString() {
		return "GridFileCellReader [mRowIndex=" + rowIndex + ", mColIndex="
						+ colIndex + "]";
	}

}
