package uk.co.mivotor.seospider.db;

import java.sql.Connection;

import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;

/**
 * Handles operations on the url duplicates table.
 */
public final class UrlDuplicateTable extends DuplicateTableOperations {

    public UrlDuplicateTable(Connection connection) {
        super(connection, DuplicateProcessorType.URL);
    }

}
