/*
 * Adapts a UrlDataTable to TableWriter by forwarding rows to the table's insertTable and mapping
 * flush and close onto its batch calls.
 */
package uk.co.mivotor.analyser.db.operations;

import java.sql.SQLException;
import java.util.Objects;

import uk.co.mivotor.analyser.column.TableRow;
import uk.co.mivotor.db.utils.InsertStatement;

/**
 * A TableWriter which delegates to the writer held by the given table
 *
 */
final class TableWriterAdapter implements TableWriter {

    private UrlDataTable table;

    TableWriterAdapter(UrlDataTable table) {
        this.table = Objects.requireNonNull(table);
    }

    @Override
    public void write(TableRow row) throws SQLException {
        ((InsertStatement)table.insertTable).insert(row);
    }

    @Override
    public void flush() throws SQLException {
        // Flush ends the current batch and at once starts a new one, so later writes still go into
        // an open batch; close only ends it.
        table.insertTable.endBatch();
        table.insertTable.startBatch();
    }

    @Override
    public void close() throws SQLException {
        table.insertTable.endBatch();
    }

}
