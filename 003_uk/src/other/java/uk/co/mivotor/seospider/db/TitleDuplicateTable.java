/*
 * Binds DuplicateTableOperations to the TITLE processor type for the given connection; all
 * behaviour is inherited.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;

import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;

public final class TitleDuplicateTable extends DuplicateTableOperations {
    public TitleDuplicateTable(Connection connection) {
        super(connection, DuplicateProcessorType.TITLE);
    }
}
