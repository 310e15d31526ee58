/*
 * Binds the id142006137 base to DuplicateProcessorType.TITLE and passes the connection through
 * unchanged.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;

import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;

public final class TitleDuplicateDb extends id142006137 {

    public TitleDuplicateDb(final Connection connection) {
        super(connection, DuplicateProcessorType.TITLE);
    }
}
