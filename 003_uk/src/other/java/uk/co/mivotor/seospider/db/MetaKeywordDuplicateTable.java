/*
 * Duplicate-table operations for the META_KEYWORD processor type; all behaviour comes from
 * DuplicateTableOperations, given the connection and that type.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;

import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;

public final class MetaKeywordDuplicateTable extends DuplicateTableOperations {
    public MetaKeywordDuplicateTable(Connection connection)
    {
        super(connection, DuplicateProcessorType.META_KEYWORD);
    }
}
