/*
 * An AbstractDuplicateTable bound to DuplicateProcessorType.H1 over the given connection.
 */
package uk.co.mivotor.seospider.tables;

import java.sql.Connection;

import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;

/**
 * A duplicate table for H1 tags.
 */
public final class H1DuplicateTable extends AbstractDuplicateTable {
    public H1DuplicateTable(final Connection connection) {
        super(connection, DuplicateProcessorType.H1);
    }
}
