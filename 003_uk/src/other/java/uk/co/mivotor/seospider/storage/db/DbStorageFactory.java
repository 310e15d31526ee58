/*
 * A storage factory in which every create method returns a new DbBackedApiResultsMap with the same
 * storage key and a different table source. Each source is a method reference or lambda on the
 * context manager, so the table is resolved at each access rather than at creation. None of the
 * config arguments are read.
 */
package uk.co.mivotor.seospider.storage.db;

import seo.spider.config.SpiderConfigPersistableState;
import uk.co.mivotor.seospider.storage.AbstractRecordStore;
import uk.co.mivotor.seospider.storage.StorageFactory;

@SuppressWarnings("java:S106")
public final class DbStorageFactory implements StorageFactory {

    private final uk.co.mivotor.seospider.data.DbContextManager database;
    private final uk.co.mivotor.seospider.storage.StringPool storageKey;

    public DbStorageFactory(uk.co.mivotor.seospider.data.DbContextManager database, uk.co.mivotor.seospider.storage.StringPool storageKey) {
        this.database = database;
        this.storageKey = storageKey;
    }

    @Override
    public AbstractRecordStore createMultiMapStore(SpiderConfigPersistableState config) {
        // The config argument is not used. The store reads and writes whatever getMultiMapStore
        // returns at the moment of each call.
        return new DbBackedApiResultsMap(database::getMultiMapStore, storageKey);
    }

    @Override
    public AbstractRecordStore createResultListStore(SpiderConfigPersistableState config) {
        return new DbBackedApiResultsMap(database::getResultListTable, storageKey);
    }

    @Override
    public AbstractRecordStore createStatusStore(SpiderConfigPersistableState config) {
        // Each call builds a separate map with its own cache. Two stores made by calling this
        // twice share the table but not their caches. A put through one invalidates only its own
        // cache, so the other may still serve its earlier cached value.
        return new DbBackedApiResultsMap(database::getStatusStore, storageKey);
    }

    @Override
    public AbstractRecordStore createStringStore() {
        return new DbBackedApiResultsMap(database::getStringStore, storageKey);
    }

    @Override
    public AbstractRecordStore createConfigStore() {
        return new DbBackedApiResultsMap(database::getConfigStore, storageKey);
    }

    @Override
    public AbstractRecordStore createDatabase() {
        return new DbBackedApiResultsMap(database::getDatabase, storageKey);
    }

    @Override
    public AbstractRecordStore createProcessorSet() {
        return new DbBackedApiResultsMap(database::getProcessorSet, storageKey);
    }

    @Override
    public AbstractRecordStore createCounter() {
        return new DbBackedApiResultsMap(database::getCounter, storageKey);
    }

    @Override
    public AbstractRecordStore createIndexStore() {
        return new DbBackedApiResultsMap(database::getIndexStore, storageKey);
    }

    @Override
    public AbstractRecordStore createIterable() {
        return new DbBackedApiResultsMap(database::getIterable, storageKey);
    }

    @Override
    public AbstractRecordStore createSerialisableStore() {
        return new DbBackedApiResultsMap(database::getSerialisableStore, storageKey);
    }

    @Override
    public AbstractRecordStore createItemCollection() {
        return new DbBackedApiResultsMap(database::getItemCollectionTable, storageKey);
    }

    @Override
    public AbstractRecordStore createStoreFor(uk.co.mivotor.seospider.api.ai.AiProvider type) {
        // The lambda captures the provider type. contextFor is called again on every access, not
        // once when the store is built.
        return new DbBackedApiResultsMap(() -> this.database.contextFor(type), storageKey);
    }

    @Override
    public AbstractRecordStore createSerialisable() {
        return new DbBackedApiResultsMap(database::getSerialisable, storageKey);
    }

    @Override
    public AbstractRecordStore createWorker() {
        return new DbBackedApiResultsMap(database::getWorker, storageKey);
    }

    @Override
    public AbstractRecordStore createOtherStore() {
        return new DbBackedApiResultsMap(database::getOtherStore, storageKey);
    }
}
