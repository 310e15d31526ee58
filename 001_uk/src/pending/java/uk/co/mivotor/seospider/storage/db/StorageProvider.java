package uk.co.mivotor.seospider.storage.db;

import seo.spider.config.SpiderConfigPersistableState;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.data.DbContext;
import uk.co.mivotor.seospider.storage.AbstractEntryStore;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.seospider.storage.StoreFactory;

/**
 * Hands out a result map for each store, each backed by one table of the database context.
 */
public final class StorageProvider implements StoreFactory
{
    private final DbContext   data;
    private final Normaliser storageFactory;

    public StorageProvider(DbContext data, Normaliser storageFactory)
    {
        this.data = data;
        this.storageFactory = storageFactory;
    }

    @Override
    public final AbstractEntryStore snapshots(SpiderConfigPersistableState config)
    {
        // The table is passed as a method reference, so the map reads whatever table the context
        // holds at the time of each access, not the one present at creation.
        return new DbBackedApiResultsMap(data::getCoreSnapshots, storageFactory);
    }

    @Override
    public final AbstractEntryStore history(SpiderConfigPersistableState agg)
    {
        return new DbBackedApiResultsMap(data::getCoreHistory, storageFactory);
    }

    @Override
    public final AbstractEntryStore sessions(SpiderConfigPersistableState agg)
    {
        return new DbBackedApiResultsMap(data::getCoreSessions, storageFactory);
    }

    @Override
    public final AbstractEntryStore queues()
    {
        return new DbBackedApiResultsMap(data::getCoreQueues, storageFactory);
    }

    @Override
    public final AbstractEntryStore filters()
    {
        return new DbBackedApiResultsMap(data::getCoreFilters, storageFactory);
    }

    @Override
    public final AbstractEntryStore cache()
    {
        return new DbBackedApiResultsMap(data::getCoreCache, storageFactory);
    }

    @Override
    public final AbstractEntryStore records()
    {
        return new DbBackedApiResultsMap(data::getCoreRecords, storageFactory);
    }

    /**
     * The local methods use local tables, kept apart from the core tables of the same name.
     */
    @Override
    public final AbstractEntryStore localQueues()
    {
        return new DbBackedApiResultsMap(data::getLocalQueues, storageFactory);
    }

    @Override
    public final AbstractEntryStore localFilters()
    {
        return new DbBackedApiResultsMap(data::getLocalFilters, storageFactory);
    }

    @Override
    public final AbstractEntryStore localCache()
    {
        return new DbBackedApiResultsMap(data::getLocalCache, storageFactory);
    }

    @Override
    public final AbstractEntryStore localRecords()
    {
        return new DbBackedApiResultsMap(data::getLocalRecords, storageFactory);
    }


    @Override
    public final AbstractEntryStore rows()
    {
        return new DbBackedApiResultsMap(data::getCoreRows, storageFactory);
    }

    /**
     * The provider is captured in the supplier, so each provider gets its own lookup table
     * whenever the map is read.
     */
    @Override
    public final AbstractEntryStore lookup(AiProvider provider)
    {
        return new DbBackedApiResultsMap(() -> data.getCoreLookup(provider), storageFactory);
    }

    @Override
    public final AbstractEntryStore tables()
    {
        return new DbBackedApiResultsMap(data::getCoreTables, storageFactory);
    }

    @Override
    public final AbstractEntryStore indexes()
    {
        return new DbBackedApiResultsMap(data::getCoreIndexes, storageFactory);
    }

    /**
     * Checkpoints are kept only in a local table; there is no core counterpart here.
     */
    @Override
    public final AbstractEntryStore checkpoints()
    {
        return new DbBackedApiResultsMap(data::getLocalCheckpoints, storageFactory);
    }
}
