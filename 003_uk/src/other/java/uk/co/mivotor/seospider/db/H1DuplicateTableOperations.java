/*
 * Binds the shared duplicate-table operations to the H1 duplicate processor type over a given
 * connection.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;

import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;

public final class H1DuplicateTableOperations
        extends DuplicateTableOperations {
    public H1DuplicateTableOperations(Connection connection) {
        super(connection, DuplicateProcessorType.H1);
    }
}
