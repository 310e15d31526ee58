/*
 * Builds in-memory entry stores, each a new MemoryApiResultsMap that shares the one Normaliser
 * given to the constructor. The three config-driven methods pass two suppliers that read
 * trailing-slash and case handling from the GA, GA4 or GSC config, plus UpdateMode.IGNORE. Every
 * other method passes only the normaliser and UpdateMode.UPDATE. Because every call creates a
 * fresh map, two calls to the same method give independent stores.
 */
package uk.co.mivotor.seospider.storage.memory;

import seo.spider.config.SpiderConfigPersistableState;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.storage.AbstractEntryStore;

import uk.co.mivotor.seospider.storage.Normaliser;

public final class StoreFactory implements uk.co.mivotor.seospider.storage.StoreFactory {

    /**
     * Shared by every store this factory creates, so all of them normalise through the same
     * instance.
     */
    private final Normaliser store;

    public StoreFactory(Normaliser store) {
        this.store = store;
    }

    @Override
    public AbstractEntryStore forConfig(SpiderConfigPersistableState settings) {
        // The lambdas read the settings each time they are called, not once here, so they report
        // the GA config as it is at that moment rather than as it was when the store was made.
        return new MemoryApiResultsMap(
                store,
                () -> settings.getGAConfig().isIgnoreUrlTrailingSlash(),
                () -> settings.getGAConfig().isIgnoreUrlCase(),
                UpdateMode.IGNORE
        );
    }

    @Override
    public AbstractEntryStore forCrawlConfig(SpiderConfigPersistableState settings) {
        // Same as forConfig, but driven by the GA4 config.
        return new MemoryApiResultsMap(
                store,
                () -> settings.getGA4Config().isIgnoreUrlTrailingSlash(),
                () -> settings.getGA4Config().isIgnoreUrlCase(),
                UpdateMode.IGNORE
        );
    }

    @Override
    public AbstractEntryStore forSitemapConfig(SpiderConfigPersistableState settings) {
        // The GSC flags sit one level deeper, under its general section.
        return new MemoryApiResultsMap(
                store,
                () -> settings.getGSCConfig().getGeneral().isIgnoreUrlTrailingSlash(),
                () -> settings.getGSCConfig().getGeneral().isIgnoreUrlCase(),
                UpdateMode.IGNORE
        );
    }

    @Override
    public AbstractEntryStore contentStore() {
        // Stores built without the URL flags differ from the config-driven ones only in these
        // arguments, with UPDATE in place of IGNORE.
        return new MemoryApiResultsMap(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractEntryStore defaultStore() {
        return new MemoryApiResultsMap(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractEntryStore crawlStore() {
        return new MemoryApiResultsMap(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractEntryStore sitemapStore() {
        return new MemoryApiResultsMap(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractEntryStore linkStore() {
        return new MemoryApiResultsMap(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractEntryStore imageStore() {
        return new MemoryApiResultsMap(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractEntryStore hreflangStore() {
        return new MemoryApiResultsMap(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractEntryStore elementStore() {
        return new MemoryApiResultsMap(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractEntryStore urlStore() {
        return new MemoryApiResultsMap(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractEntryStore forProvider(AiProvider provider) {
        return new MemoryApiResultsMap(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractEntryStore inlinkStore() {
        return new MemoryApiResultsMap(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractEntryStore ampStore() {
        return new MemoryApiResultsMap(store, UpdateMode.UPDATE);
    }

    @Override
    public AbstractEntryStore errorStore() {
        return new MemoryApiResultsMap(store, UpdateMode.UPDATE);
    }

}
