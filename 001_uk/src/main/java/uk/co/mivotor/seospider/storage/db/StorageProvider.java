/*
 * Builds the entry stores used by the spider; each is a new DbBackedApiResultsMap, and all of them
 * share one Normaliser. Every method hands the map a supplier for a different DbContext table
 * instead of the table itself, so the table is looked up only when the map reads or writes.
 * forConfig, forCrawlConfig and forSitemapConfig ignore their config argument; the table depends
 * only on which method is called. Each call creates a new wrapper, so two results from the same
 * method are separate objects that read through one getter.
 */
package uk.co.mivotor.seospider.storage.db;

import seo.spider.config.SpiderConfigPersistableState;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.data.DbContext;
import uk.co.mivotor.seospider.storage.AbstractEntryStore;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.seospider.storage.StoreFactory;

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
    public final AbstractEntryStore forConfig(SpiderConfigPersistableState config)
    {
        // The method reference binds to this DbContext but defers the call until the map asks for
        // the table.
        return new DbBackedApiResultsMap(data::getCoreSnapshots, storageFactory);
    }

    @Override
    public final AbstractEntryStore forCrawlConfig(SpiderConfigPersistableState agg)
    {
        return new DbBackedApiResultsMap(data::getCoreHistory, storageFactory);
    }

    @Override
    public final AbstractEntryStore forSitemapConfig(SpiderConfigPersistableState agg)
    {
        return new DbBackedApiResultsMap(data::getCoreSessions, storageFactory);
    }

    @Override
    public final AbstractEntryStore defaultStore()
    {
        // The no-argument store methods follow the same pattern, each with its own getter.
        return new DbBackedApiResultsMap(data::getCoreQueues, storageFactory);
    }

    @Override
    public final AbstractEntryStore crawlStore()
    {
        return new DbBackedApiResultsMap(data::getCoreFilters, storageFactory);
    }

    @Override
    public final AbstractEntryStore sitemapStore()
    {
        return new DbBackedApiResultsMap(data::getCoreCache, storageFactory);
    }

    @Override
    public final AbstractEntryStore linkStore()
    {
        return new DbBackedApiResultsMap(data::getCoreRecords, storageFactory);
    }

    @Override
    public final AbstractEntryStore imageStore()
    {
        return new DbBackedApiResultsMap(data::getLocalQueues, storageFactory);
    }

    @Override
    public final AbstractEntryStore hreflangStore()
    {
        return new DbBackedApiResultsMap(data::getLocalFilters, storageFactory);
    }

    @Override
    public final AbstractEntryStore elementStore()
    {
        return new DbBackedApiResultsMap(data::getLocalCache, storageFactory);
    }

    @Override
    public final AbstractEntryStore urlStore()
    {
        return new DbBackedApiResultsMap(data::getLocalRecords, storageFactory);
    }


    @Override
    public final AbstractEntryStore inlinkStore()
    {
        return new DbBackedApiResultsMap(data::getCoreRows, storageFactory);
    }

    @Override
    public final AbstractEntryStore forProvider(AiProvider provider)
    {
        // The lambda captures the provider, so each provider's store looks up its own table
        // through getCoreLookup.
        return new DbBackedApiResultsMap(() -> data.getCoreLookup(provider), storageFactory);
    }

    @Override
    public final AbstractEntryStore ampStore()
    {
        return new DbBackedApiResultsMap(data::getCoreTables, storageFactory);
    }

    @Override
    public final AbstractEntryStore errorStore()
    {
        return new DbBackedApiResultsMap(data::getCoreIndexes, storageFactory);
    }

    @Override
    public final AbstractEntryStore contentStore()
    {
        return new DbBackedApiResultsMap(data::getLocalCheckpoints, storageFactory);
    }
}
