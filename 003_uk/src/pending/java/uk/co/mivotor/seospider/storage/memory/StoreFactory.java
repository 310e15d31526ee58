package uk.co.mivotor.seospider.storage.memory;

import seo.spider.config.SpiderConfigPersistableState;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.storage.AbstractRecordStore;
import uk.co.mivotor.seospider.storage.StorageFactory;
import uk.co.mivotor.seospider.storage.StringPool;

/**
 * Every store shares the one StringPool. Config-backed stores read keys and values lazily through
 * suppliers and use IGNORE; per-crawl data stores use UPDATE.
 */
public final class StoreFactory implements StorageFactory {

    private final StringPool store;

    public StoreFactory(StringPool store) {
        this.store = store;
    }

    @Override
    public AbstractRecordStore storeForSettings(SpiderConfigPersistableState settings) {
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
    public AbstractRecordStore storeForFilters(SpiderConfigPersistableState settings) {
        return new MemoryRecordStore(
                store,
                () -> settings.getGA4Config().getKeys(),
                () -> settings.getGA4Config().getValues(),
                UpdateMode.IGNORE
        );
    }

    @Override
    public AbstractRecordStore storeForNestedSettings(SpiderConfigPersistableState settings) {
        return new MemoryRecordStore(
                store,
                () -> settings.getGSCConfig().getSettings().getKeys(),
                () -> settings.getGSCConfig().getSettings().getValues(),
                UpdateMode.IGNORE
        );
    }

    @Override
    public AbstractRecordStore storeForPages() {
        return new MemoryRecordStore(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractRecordStore storeForLinks() {
        return new MemoryRecordStore(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractRecordStore storeForImages() {
        return new MemoryRecordStore(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractRecordStore storeForScripts() {
        return new MemoryRecordStore(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractRecordStore storeForStylesheets() {
        return new MemoryRecordStore(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractRecordStore storeForHreflang() {
        return new MemoryRecordStore(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractRecordStore storeForCanonicals() {
        return new MemoryRecordStore(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractRecordStore storeForRedirects() {
        return new MemoryRecordStore(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractRecordStore storeForErrors() {
        return new MemoryRecordStore(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractRecordStore storeForProvider(AiProvider provider) {
        // The provider argument is not used, so every provider gets an identical, separate store.
        return new MemoryRecordStore(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractRecordStore storeForTitles() {
        return new MemoryRecordStore(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractRecordStore storeForDescriptions() {
        return new MemoryRecordStore(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractRecordStore storeForHeadings() {
        return new MemoryRecordStore(store, UpdateMode.UPDATE);
    }

}
