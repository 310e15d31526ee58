/*
 * Duplicate table configured with the H1 processor type.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;

import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;

public final class H1DuplicateTable extends id142006137 {
    public H1DuplicateTable(Connection connection) {
        super(connection, DuplicateProcessorType.H1);
    }
}
