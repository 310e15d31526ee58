package uk.co.mivotor.seospider.storage.memory;

import seo.spider.config.SpiderConfigPersistableState;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.storage.AbstractEntryStore;

import uk.co.mivotor.seospider.storage.Normaliser;

/**
 * Every store shares the one StringPool. Config-backed stores read keys and values lazily through
 * suppliers and use IGNORE; per-crawl data stores use UPDATE.
 */
public final class StoreFactory implements uk.co.mivotor.seospider.storage.StoreFactory {

    private final Normaliser store;

    public StoreFactory(Normaliser store) {
        this.store = store;
    }

    @Override
    public AbstractEntryStore forConfig(SpiderConfigPersistableState settings) {
        // The lambdas capture settings and read the GA config on each call, so later config
        // changes are seen.
        return new MemoryRecordStore(
                store,
                () -> settings.getGAConfig().getKeys(),
                () -> settings.getGAConfig().getValues(),
                UpdateMode.IGNORE
        );
    }

    @Override
    public AbstractEntryStore forCrawlConfig(SpiderConfigPersistableState settings) {
        return new MemoryRecordStore(
                store,
                () -> settings.getGA4Config().getKeys(),
                () -> settings.getGA4Config().getValues(),
                UpdateMode.IGNORE
        );
    }

    @Override
    public AbstractEntryStore forSitemapConfig(SpiderConfigPersistableState settings) {
        return new MemoryRecordStore(
                store,
                () -> settings.getGSCConfig().getSettings().getKeys(),
                () -> settings.getGSCConfig().getSettings().getValues(),
                UpdateMode.IGNORE
        );
    }

    @Override
    public AbstractEntryStore contentStore() {
        return new MemoryRecordStore(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractEntryStore defaultStore() {
        return new MemoryRecordStore(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractEntryStore crawlStore() {
        return new MemoryRecordStore(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractEntryStore sitemapStore() {
        return new MemoryRecordStore(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractEntryStore linkStore() {
        return new MemoryRecordStore(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractEntryStore imageStore() {
        return new MemoryRecordStore(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractEntryStore hreflangStore() {
        return new MemoryRecordStore(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractEntryStore elementStore() {
        return new MemoryRecordStore(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractEntryStore urlStore() {
        return new MemoryRecordStore(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractEntryStore storeForProvider(AiProvider provider) {
        // The provider argument is not used, so every provider gets an identical, separate store.
        return new MemoryRecordStore(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractEntryStore inlinkStore() {
        return new MemoryRecordStore(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractEntryStore ampStore() {
        return new MemoryRecordStore(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractEntryStore errorStore() {
        return new MemoryRecordStore(store, UpdateMode.UPDATE);
    }

}
