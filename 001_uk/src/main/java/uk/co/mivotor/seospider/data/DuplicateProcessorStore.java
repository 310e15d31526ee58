package uk.co.mivotor.seospider.data;

import java.sql.Connection;

import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;
import uk.co.mivotor.seospider.tables.AbstractDuplicateTable;
import uk.co.mivotor.seospider.tables.EnumKeyedTables;

/**
 * A collection of {@link uk.co.mivotor.seospider.tables.AbstractDuplicateTable} instances,
 * one for each {@link DuplicateProcessorType}.
 */
public final class DuplicateProcessorStore extends
        EnumKeyedTables<DuplicateProcessorType, AbstractDuplicateTable> {

    /**
     * Create a new {@link DuplicateProcessorStore} holding one duplicate table per type.
     *
     * @param dbConnection connection to use
     */
    public DuplicateProcessorStore(final Connection dbConnection) {
        // One table is made for each value of the type, each built from the connection passed in
        // here; the connection given to the factory is not used.
        super(DuplicateProcessorType.class, DuplicateProcessorType.values(),
                (conn, val) -> val.createTableOps(dbConnection),
                dbConnection);
    }
}
