/*
 * Binds DuplicateTableOperations to the H2 processor type on the given connection and adds nothing
 * else.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;

import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;

public final class H2DuplicateTable
extends DuplicateTableOperations {
    public H2DuplicateTable(Connection connection) {
        super(connection, DuplicateProcessorType.H2);
    }
}
