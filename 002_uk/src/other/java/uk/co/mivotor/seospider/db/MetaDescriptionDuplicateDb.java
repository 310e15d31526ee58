/*
 * Binds the id142006137 base to DuplicateProcessorType.META_DESCRIPTION and passes the connection
 * through unchanged.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;

import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;

public final class MetaDescriptionDuplicateDb extends id142006137 {

    public MetaDescriptionDuplicateDb(final Connection connection) {
        super(connection, DuplicateProcessorType.META_DESCRIPTION);
    }
}
