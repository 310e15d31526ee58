/*
 * Holds one DuplicateProcessorTable for each DuplicateProcessorType value, each built through
 * DuplicateProcessorTable::new by EnumKeyedTables on the same connection.
 */
package uk.co.mivotor.seospider.tables;

import java.sql.Connection;

import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;

/**
 * Tables keyed by each {@link DuplicateProcessorType}.
 */
public final class DuplicateTypeTable extends EnumKeyedTables<DuplicateProcessorType, DuplicateProcessorTable> {
    public DuplicateTypeTable(final Connection connection) {
        super(DuplicateProcessorType.class, DuplicateProcessorType.values(), DuplicateProcessorTable::new, connection);
    }
}
