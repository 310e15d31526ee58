/*
 * An AbstractDuplicateTable bound to DuplicateProcessorType.META_DESCRIPTION, working over the
 * given database connection.
 */
package uk.co.mivotor.seospider.tables;

import java.sql.Connection;

import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;

/**
 * A duplicate table for meta descriptions.
 */
public final class MetaDescriptionDuplicateTable extends AbstractDuplicateTable {
    public MetaDescriptionDuplicateTable(final Connection connection) {
        super(connection, DuplicateProcessorType.META_DESCRIPTION);
    }
}
