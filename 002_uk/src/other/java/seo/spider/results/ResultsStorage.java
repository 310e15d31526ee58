/*
 * Builds fifteen stores from one factory at construction, plus a holder taken once from its
 * supplier and one store for each API type in the API list, all kept beside a concurrent map of
 * results keyed by url string. Stores 4, 6 and 7 are the only ones built from the config the
 * supplier returns, and refresh rebuilds just those three, so a config change is seen only after
 * refresh. The getters return whichever instance is current, so a store fetched before refresh is
 * still the old one.
 */
package seo.spider.results;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import seo.spider.config.SpiderConfigPersistableState;

/**
 * Holds a crawl's result map together with the API caches built from the storage factory, and
 * the map from API store type to its cache.
 */
public final class ResultsStorage {
    /**
     * Created as a ConcurrentHashMap and never replaced, so getEntries always returns the same
     * live map that CrawlSession reads and clears on reset.
     */
    private Map<String, uk.co.mivotor.seospider.data.id995128248> entries;
    /**
     * Starts as a new instance in the constructor and can be swapped through setCache.
     */
    private id185793919 cache;
    private uk.co.mivotor.seospider.storage.id1434253325 store1;
    private uk.co.mivotor.seospider.storage.id1434253325 store2;
    private uk.co.mivotor.seospider.storage.id1434253325 store3;
    private uk.co.mivotor.seospider.storage.id1434253325 store4;
    private uk.co.mivotor.seospider.storage.id1434253325 store5;
    private uk.co.mivotor.seospider.storage.id1434253325 store6;
    private uk.co.mivotor.seospider.storage.id1434253325 store7;
    private uk.co.mivotor.seospider.storage.id1434253325 store8;
    private uk.co.mivotor.seospider.storage.id1434253325 store9;
    private uk.co.mivotor.seospider.storage.id1434253325 store10;
    private uk.co.mivotor.seospider.storage.id1434253325 store11;
    private uk.co.mivotor.seospider.storage.id1434253325 store12;
    private uk.co.mivotor.seospider.storage.id1434253325 store13;
    private uk.co.mivotor.seospider.storage.id1434253325 store14;
    private uk.co.mivotor.seospider.storage.id1434253325 store15;
    private uk.co.mivotor.seospider.storage.id247932021 holder;
    /**
     * Keyed by API type: a type missing from the list at construction gets null from getApiStore,
     * and a type listed twice keeps the store made last.
     */
    private Map<uk.co.mivotor.seospider.api.ai.id1491090013<?>, uk.co.mivotor.seospider.storage.id1434253325> apiStores = new HashMap<>();
    private final Supplier<SpiderConfigPersistableState> settingsSupplier;
    private final uk.co.mivotor.seospider.storage.id142006137 factory;
    /**
     * Read only once, in the constructor, so later changes behind it do not reach holder.
     */
    private final Supplier<uk.co.mivotor.seospider.storage.id247932021> holderSupplier;

    public ResultsStorage(final uk.co.mivotor.seospider.storage.id142006137 f,
        final Supplier<uk.co.mivotor.seospider.storage.id247932021> holderProvider,
        final Supplier<SpiderConfigPersistableState> settingsSupplier) {
        this.factory = f;
        this.holderSupplier = holderProvider;
        this.settingsSupplier = settingsSupplier;
        this.entries = new ConcurrentHashMap<>();
        this.cache = new id185793919();
        this.store1 = this.factory.id406866189();
        this.store2 = this.factory.id185793919();
        this.store3 = this.factory.id142006137();
        // settingsSupplier is read separately for each of the three config-bound stores; with the
        // session's supplier, each read returns the config current at that moment.
        this.store4 = this.factory.id185793919(this.settingsSupplier.get());
        this.store5 = this.factory.id1986286646();
        this.store6 = this.factory.id1986286646(this.settingsSupplier.get());
        this.store7 = this.factory.id142006137(this.settingsSupplier.get());
        this.store8 = this.factory.id();
        this.store9 = this.factory.id234677204();
        this.store10 = this.factory.id1434253325();
        this.store11 = this.factory.id247932021();
        this.store12 = this.factory.id499292051();
        this.holder = this.holderSupplier.get();
        this.store13 = this.factory.id1491090013();
        this.store14 = this.factory.id1702790497();
        this.store15 = this.factory.id896187477();
        this.apiStores.clear();

        // Each API type gets its own store, which the factory builds from that type.
        uk.co.mivotor.seospider.api.ai.id896187477.id().forEach(
            api -> this.apiStores.put(api, f.id1986286646(api)));
    }

    /**
     * Rebuilds only the config-bound stores 4, 6 and 7; the other twelve stores, the holder, the
     * cache, the API stores and the entries are kept as they are.
     */
    public final void refresh() {
        this.store4 = this.factory.id185793919(this.settingsSupplier.get());
        this.store6 = this.factory.id1986286646(this.settingsSupplier.get());
        this.store7 = this.factory.id142006137(this.settingsSupplier.get());
    }

    public final Map<String, uk.co.mivotor.seospider.data.id995128248> getEntries() {
        return entries;
    }

    public final id185793919 getCache() {
        return cache;
    }

    public final uk.co.mivotor.seospider.storage.id1434253325 getStore1() {
        return store1;
    }

    public final uk.co.mivotor.seospider.storage.id1434253325 getStore2() {
        return store2;
    }

    public final uk.co.mivotor.seospider.storage.id1434253325 getStore3() {
        return store3;
    }

    public final uk.co.mivotor.seospider.storage.id1434253325 getStore4() {
        return store4;
    }

    public final uk.co.mivotor.seospider.storage.id1434253325 getStore5() {
        return store5;
    }

    public final uk.co.mivotor.seospider.storage.id1434253325 getStore6() {
        return store6;
    }

    public final uk.co.mivotor.seospider.storage.id1434253325 getStore7() {
        return store7;
    }

    public final uk.co.mivotor.seospider.storage.id1434253325 getStore8() {
        return store8;
    }

    public final uk.co.mivotor.seospider.storage.id1434253325 getStore9() {
        return store9;
    }

    public final uk.co.mivotor.seospider.storage.id1434253325 getStore10() {
        return store10;
    }

    public final uk.co.mivotor.seospider.storage.id1434253325 getStore11() {
        return store11;
    }

    public final uk.co.mivotor.seospider.storage.id1434253325 getStore12() {
        return store12;
    }

    public final uk.co.mivotor.seospider.storage.id1434253325 getStore13() {
        return store13;
    }

    public final uk.co.mivotor.seospider.storage.id1434253325 getStore14() {
        return store14;
    }

    public final uk.co.mivotor.seospider.storage.id1434253325 getApiStore(
        final uk.co.mivotor.seospider.api.ai.id1491090013<?> apiStoreType) {
        return apiStores.get(apiStoreType);
    }

    public final uk.co.mivotor.seospider.storage.id247932021 getHolder() {
        return holder;
    }

    public final uk.co.mivotor.seospider.storage.id1434253325 getStore15() {
        return store15;
    }

    public final void setCache(final id185793919 cache) {
        this.cache = cache;
    }
}
