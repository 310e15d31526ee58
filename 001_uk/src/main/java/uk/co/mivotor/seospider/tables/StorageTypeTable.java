/*
 * Holds one BadImageLinkCountsTable for each TrackerType value, built by EnumKeyedTables through
 * the constructor reference over one connection.
 */
package uk.co.mivotor.seospider.tables;

import java.sql.Connection;

import uk.co.mivotor.seospider.storage.db.TrackerType;

/**
 * Tables keyed by each {@link TrackerType}.
 */
public final class StorageTypeTable extends EnumKeyedTables<TrackerType, BadImageLinkCountsTable> {
    public StorageTypeTable(final Connection connection) {
        super(TrackerType.class, TrackerType.values(), BadImageLinkCountsTable::new, connection);
    }
}
