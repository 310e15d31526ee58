package uk.co.mivotor.db.utils.bulkimport;

import com.google.common.util.concurrent.Uninterruptibles;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Readable result set which gives access to data. The read method is the blocking one
 */
public final class BulkImportResultSet extends id {
    /**
     * Queue of rows. The columns are in the same order as the import result columns list.
     */
    private final BlockingQueue<List<Object>> rows = new LinkedBlockingQueue<>(500);

    /**
     * Client iterates over data in a while loop. Calling the next method advances the current row pointer.
     */
    private List<Object> currentRow = null;

    /**
     * Client iterates over the columns in each row the same order everytime.
     */
    private int columnIndex = 0;

    /**
     * @param row Adds a row to the queue of rows to be processed. This blocks if there
     *            are 500 rows waiting to be processed.
     * @throws InterruptedException Thrown if process interrupted whilst waiting for space to free up
     *                              in the queue.
     */
    public final void addRow(final List<Object> row) throws InterruptedException {
        // The queue holds 500 rows, so a writer that outruns the INSERT thread waits here.
        rows.put(row);
    }

    /**
     * Signals that there is no more data plus unblocks the reading method.
     */
    public final void finish() {
        // An empty list is the end marker, so real rows must never be empty; the importer skips
        // empty rows for this reason.
        Uninterruptibles.putUninterruptibly(rows, Collections.emptyList());
    }

    @Override
    public final boolean next() {
        // Getters ignore the column index Derby passes and read by position, so each row restarts
        // at column zero.
        columnIndex = 0;
        // Blocks the database thread until a row or the end marker arrives.
        currentRow = Uninterruptibles.takeUninterruptibly(rows);
        if (!currentRow.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Client iterates over a list of column values. Each call returns the next column value of
     * the current row; the given column index is ignored.
     *
     * @param columnIndex ignored
     * @return the String that iterator is pointing at
     */
    @Override
    public final String getString(final int columnIndex) {
        // Assumes Derby reads columns strictly left to right, once each; a skipped or repeated
        // read shifts every later value.
        return (String) currentRow.get(this.columnIndex++);
    }

    /**
     * As above.
     */
    @Override
    public final int getInt(final int columnIndex) {
        return (Integer) currentRow.get(this.columnIndex++);
    }

    /**
     * As above.
     */
    @Override
    public final long getLong(final int columnIndex) {
        return (Long) currentRow.get(this.columnIndex++);
    }

    /**
     * As above.
     */
    @Override
    public final double getDouble(final int columnIndex) {
        return (Double) currentRow.get(this.columnIndex++);
    }

    /**
     * As above.
     */
    @Override
    public final boolean getBoolean(final int columnIndex) {
        return (Boolean) currentRow.get(this.columnIndex++);
    }

    /**
     * As above.
     */
    @Override
    public final Timestamp getTimestamp(final int columnIndex) {
        // Timestamps are queued as epoch milliseconds in a Long, not as Timestamp objects.
        return new Timestamp((Long) currentRow.get(this.columnIndex++));
    }
}
