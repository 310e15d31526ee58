package uk.co.mivotor.seospider.markdown;

public final class TableState
{
    private int     rows             = 0;  // number of completed rows
    private int     cells            = 0;  // cells in current row
    private boolean separatorWritten = false;

    public void reset()
    {
        rows = 0;
        cells = 0;
        separatorWritten = false;
    }

    public void addCell()
    {
        cells++;
    }

    public void startRow()
    {
        cells = 0;
    }

    /**
     * Builds the {@code | --- | --- |} separator for the given number of
     * cells (at least one) and marks the separator as written.
     * Returns the separator string to append to the buffer.
     */
    public String buildSeparator(int cellCount)
    {
        separatorWritten = true;
        // At least one column is produced, e.g. 0 or 1 gives "| --- |\n" and 3 gives "| --- | ---
        // | --- |\n".
        return "| --- ".repeat(Math.max(cellCount, 1)) + "|\n";
    }

    /**
     * Called on &lt;/tr&gt;. If no separator has been written yet and the
     * current row has cells, returns the separator string to emit.
     * Otherwise returns an empty string. Resets the cell count and counts
     * the row as completed.
     */
    public String endRow()
    {
        StringBuilder prefix = new StringBuilder();

        // The separator is emitted once per table, after the first row that has cells; rows with
        // no cells do not trigger it.
        if (!separatorWritten && cells > 0)
        {
            prefix.append("| --- ".repeat(cells)).append("|\n");
            separatorWritten = true;
        }

        // Rows are counted as completed even without cells, so isFirstRow turns false after any
        // row ends.
        rows++;
        cells = 0;
        return prefix.toString();
    }

    public int getCellCount()
    {
        return cells;
    }

    public boolean isFirstRow()
    {
        return rows == 0;
    }
}
