/*
 * Turns a grid reader into a flat stream of cell strings, reading each row left to right and then
 * moving to the next row. Row and column positions persist between calls, and the current row is
 * fetched lazily.
 */
package seo.spider.io;

import uk.co.mivotor.utils.gridfilereader.GridFileRow;
import uk.co.mivotor.utils.gridfilereader.GridFileReader;

/**
 * Reads a sheet cell by cell, row after row
 */
public final class GridFileCellReader
{
    private final GridFileReader grid;
    private GridFileRow currentRow;
    private int rowIndex;
    private int colIndex;

    public GridFileCellReader(GridFileReader grid)
    {
        this.grid = grid;
        currentRow = null;
        rowIndex = 0;
        colIndex = 0;
    }

    /**
     * A null cell marks the end of a row. For rows [a,b],[c], the calls return a, b, c (moving to
     * row 1 at column 0), and then null once row 2 does not exist.
     */
    public final String nextCell()
    {
        String result = null;
        if (currentRow == null)
        {
            currentRow = grid.getRow(rowIndex);
        }

        if (currentRow != null)
        {
            result = currentRow.getCell(colIndex);
            if (result == null)
            {
                rowIndex += 1;
                colIndex = 0;
                currentRow = grid.getRow(rowIndex);

                if (currentRow == null)
                {
                    return null;
                }

                result = currentRow.getCell(colIndex);
            }
            colIndex += 1;
        }
        return result;
    }

    public final void close()
    {
        grid.close();
    }

    @Override
    public final String toString()
    {
        return "GridFileCellReader [mRowIndex=" + rowIndex + ", mColIndex=" + colIndex + "]";
    }
}
