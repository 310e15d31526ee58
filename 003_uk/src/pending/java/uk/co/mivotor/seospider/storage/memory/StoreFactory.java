package uk.co.mivotor.seospider.storage.memory;

import seo.spider.config.SpiderConfigPersistableState;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.storage.AbstractEntryStore;
import uk.co.mivotor.seospider.storage.StorageFactory;
import uk.co.mivotor.seospider.storage.Normaliser;

/**
 * Every store shares the one StringPool. Config-backed stores read keys and values lazily through
 * suppliers and use IGNORE; per-crawl data stores use UPDATE.
 */
public final class StoreFactory implements StorageFactory {

    private final Normaliser store;

    public StoreFactory(Normaliser store) {
        this.store = store;
    }

    @Override
    public AbstractEntryStore storeForSettings(SpiderConfigPersistableState settings) {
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
    public AbstractEntryStore storeForFilters(SpiderConfigPersistableState settings) {
        return new MemoryRecordStore(
                store,
                () -> settings.getGA4Config().getKeys(),
                () -> settings.getGA4Config().getValues(),
                UpdateMode.IGNORE
        );
    }

    @Override
    public AbstractEntryStore storeForNestedSettings(SpiderConfigPersistableState settings) {
        return new MemoryRecordStore(
                store,
                () -> settings.getGSCConfig().getSettings().getKeys(),
                () -> settings.getGSCConfig().getSettings().getValues(),
                UpdateMode.IGNORE
        );
    }

    @Override
    public AbstractEntryStore storeForPages() {
        return new MemoryRecordStore(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractEntryStore storeForLinks() {
        return new MemoryRecordStore(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractEntryStore storeForImages() {
        return new MemoryRecordStore(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractEntryStore storeForScripts() {
        return new MemoryRecordStore(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractEntryStore storeForStylesheets() {
        return new MemoryRecordStore(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractEntryStore storeForHreflang() {
        return new MemoryRecordStore(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractEntryStore storeForCanonicals() {
        return new MemoryRecordStore(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractEntryStore storeForRedirects() {
        return new MemoryRecordStore(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractEntryStore storeForErrors() {
        return new MemoryRecordStore(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractEntryStore storeForProvider(AiProvider provider) {
        // The provider argument is not used, so every provider gets an identical, separate store.
        return new MemoryRecordStore(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractEntryStore storeForTitles() {
        return new MemoryRecordStore(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractEntryStore storeForDescriptions() {
        return new MemoryRecordStore(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractEntryStore storeForHeadings() {
        return new MemoryRecordStore(store, UpdateMode.UPDATE);
    }

}
