package uk.co.mivotor.analyser.db.operations;

import java.sql.SQLException;

import uk.co.mivotor.analyser.column.TableRow;

/**
 * Row-at-a-time writer over a database table; rows may be buffered until flush or close.
 */
interface TableWriter {
    /**
     * Writes the provided values into the table
     * @throws SQLException occurs on failure to write row to database
     */
    void write(TableRow row) throws SQLException;

    /**
     * Flushes any pending writes to the database
     * @throws SQLException occurs on an attempt to flush to database
     */
    void flush() throws SQLException;

    /**
     * Flushes pending writes to the database, and closes this table writer
     * @throws SQLException occurs on failure to close this table
     */
    void close() throws SQLException;
}
