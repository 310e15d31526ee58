/*
 * Builds an EnumTableSet over all DuplicateProcessorType values on one connection. The factory it
 * passes ignores its first argument and asks the given type for its table operations on that same
 * connection.
 */
package uk.co.mivotor.seospider.data;

import java.sql.Connection;

import uk.co.mivotor.seospider.db.DuplicateTableOperations;
import uk.co.mivotor.seospider.db.EnumTableSet;
import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;

public final class DuplicateProcessorTable
        extends EnumTableSet<DuplicateProcessorType, DuplicateTableOperations> {

    public DuplicateProcessorTable(final Connection connection) {
        super(DuplicateProcessorType.class, DuplicateProcessorType.values(),
                (skip, type) -> type.createTableOps(connection), connection);
    }

}
