/*
 * A string set for one duplicate-processor type. Each operation resolves its table through
 * contextFor with that type, so sets for different types use separate tables.
 */
package uk.co.mivotor.seospider.storage.db;

import uk.co.mivotor.seospider.db.DuplicateStringSetTable;

@SuppressWarnings("java:S106")
public final class DbProcessorSet {

    private final uk.co.mivotor.seospider.data.DbContextManager database;
    private final DuplicateProcessorType processorType;

    public DbProcessorSet(uk.co.mivotor.seospider.data.DbContextManager database, DuplicateProcessorType processorType) {
        this.database = database;
        this.processorType = processorType;
    }

    public void clear() {
        // Clearing drops the whole table rather than deleting its rows.
        getStore().dropTable();
    }

    public void add(String key) {
        getStore().insert(key);
    }

    public void remove(String key) {
        getStore().delete(key);
    }

    public boolean contains(String hash) {
        return getStore().contains(hash);
    }

    public int size() {
        // The size is the table's own row count.
        return getStore().count();
    }

    private DuplicateStringSetTable getStore() {
        return database.contextFor(processorType);
    }
}
