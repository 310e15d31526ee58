/*
 * Passes the given connection and the META_KEYWORD duplicate processor type to its base class, and
 * adds no behaviour of its own.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;

import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;

public final class MetaKeywordDatabase extends id142006137 {
    public MetaKeywordDatabase(final Connection connection) {
        super(connection, DuplicateProcessorType.META_KEYWORD);
    }
}
