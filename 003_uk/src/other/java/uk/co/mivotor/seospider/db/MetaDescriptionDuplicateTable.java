/*
 * Binds the shared duplicate-table operations to the meta description processor type for a given
 * connection.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;

import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;

public final class MetaDescriptionDuplicateTable extends DuplicateTableOperations {

    public MetaDescriptionDuplicateTable(Connection connection) {
        super(connection, DuplicateProcessorType.META_DESCRIPTION);
    }
}
