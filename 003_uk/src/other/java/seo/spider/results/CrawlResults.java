/*
 * Holds the storage for one crawl. The constructor builds each object store from the factory,
 * takes the data store from its supplier once, and creates one store per AI provider known at that
 * moment. Three stores are built from the current configuration, and refresh rebuilds just those
 * three so that a changed configuration takes effect; every other store stays for the object's
 * life. Alongside the stores it keeps a shared concurrent map of cacheable data and a replaceable
 * analysis progress object.
 */
package seo.spider.results;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import seo.spider.config.SpiderConfigPersistableState;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.storage.DataStore;
import uk.co.mivotor.seospider.storage.ObjectStore;
import uk.co.mivotor.seospider.storage.StorageFactory;

public final class CrawlResults {

    /**
     * Read again on construction and on each refresh, once for each config-dependent store, so
     * successive reads may see different configurations.
     */
    private final Supplier<SpiderConfigPersistableState> configSupplier;
    private final StorageFactory storageFactory;
    private final Supplier<DataStore> dataStoreSupplier;

    /**
     * Handed out directly by getCacheables, so all callers share and change this one map; as a
     * ConcurrentHashMap it allows concurrent writers but rejects null keys and values.
     */
    private Map<String, AbstractCacheableData> cacheables;

    private CrawlAnalysisProgress progress;

    private ObjectStore urlStore;
    private ObjectStore linkStore;
    private ObjectStore hyperlinkStore;
    private ObjectStore seoElementStore;
    private ObjectStore statsCache;
    private ObjectStore statsStore;
    private ObjectStore ttsStore;
    private ObjectStore promptStore;
    private ObjectStore geminiTtsStore;
    private ObjectStore openAiTtsStore;
    private ObjectStore textStore;
    private ObjectStore mediaStore;
    private ObjectStore spiderStatsStore;
    private ObjectStore linkSetStore;
    private DataStore dataStore;
    private ObjectStore imageStore;

    /**
     * Filled in the constructor with a store for each provider returned by AiProviders.getAll(); a
     * lookup for any other provider returns null.
     */
    private Map<AiProvider<?>, ObjectStore> providerStores = new HashMap<>();

    public CrawlResults(StorageFactory storageFactory, Supplier<DataStore> dataStoreSupplier, Supplier<SpiderConfigPersistableState> configSupplier) {
        this.storageFactory = storageFactory;
        this.dataStoreSupplier = dataStoreSupplier;
        this.configSupplier = configSupplier;

        this.cacheables = new ConcurrentHashMap<>();
        this.progress = new CrawlAnalysisProgress();

        this.urlStore = this.storageFactory.createUrlStore();
        this.linkStore = this.storageFactory.createLinkStore();
        this.hyperlinkStore = this.storageFactory.createHyperlinkStore();
        this.seoElementStore = this.storageFactory.createSeoElementStore(this.configSupplier.get());
        this.statsCache = this.storageFactory.createStatsCache();
        this.statsStore = this.storageFactory.createStatsStore(this.configSupplier.get());
        this.ttsStore = this.storageFactory.createTtsStore(this.configSupplier.get());
        this.promptStore = this.storageFactory.createPromptStore();
        this.geminiTtsStore = this.storageFactory.createGeminiTtsStore();
        this.openAiTtsStore = this.storageFactory.createOpenAiTtsStore();
        this.textStore = this.storageFactory.createTextStore();
        this.mediaStore = this.storageFactory.createMediaStore();
        // Taken once here; refresh does not ask this supplier again.
        this.dataStore = this.dataStoreSupplier.get();
        this.spiderStatsStore = this.storageFactory.createSpiderStatsStore();
        this.linkSetStore = this.storageFactory.createLinkSetStore();
        this.imageStore = this.storageFactory.createImageStore();

        this.providerStores.clear();
        AiProviders.getAll().forEach(p -> this.providerStores.put(p, this.storageFactory.createProviderStore(p)));
    }

    /**
     * Replaces only the seo element, stats and TTS stores with fresh ones built from the current
     * configuration; code that fetched one of these stores earlier keeps the old object, so fetch
     * them again after calling this.
     */
    public final void refresh() {

        this.seoElementStore = this.storageFactory.createSeoElementStore(this.configSupplier.get());
        this.statsStore = this.storageFactory.createStatsStore(this.configSupplier.get());
        this.ttsStore = this.storageFactory.createTtsStore(this.configSupplier.get());
    }

    public final Map<String, AbstractCacheableData> getCacheables() {
        return this.cacheables;
    }

    public final CrawlAnalysisProgress getProgress() {
        return this.progress;
    }

    public final ObjectStore getUrlStore() {
        return this.urlStore;
    }

    public final ObjectStore getLinkStore() {
        return this.linkStore;
    }

    public final ObjectStore getHyperlinkStore() {
        return this.hyperlinkStore;
    }

    public final ObjectStore getSeoElementStore() {
        return this.seoElementStore;
    }

    public final ObjectStore getStatsCache() {
        return this.statsCache;
    }

    public final ObjectStore getStatsStore() {
        return this.statsStore;
    }

    public final ObjectStore getTtsStore() {
        return this.ttsStore;
    }

    public final ObjectStore getPromptStore() {
        return this.promptStore;
    }

    public final ObjectStore getGeminiTtsStore() {
        return this.geminiTtsStore;
    }

    public final ObjectStore getOpenAiTtsStore() {
        return this.openAiTtsStore;
    }

    public final ObjectStore getTextStore() {
        return this.textStore;
    }

    public final ObjectStore getMediaStore() {
        return this.mediaStore;
    }

    public final ObjectStore getSpiderStatsStore() {
        return this.spiderStatsStore;
    }

    public final ObjectStore getLinkSetStore() {
        return this.linkSetStore;
    }

    public final DataStore getDataStore() {
        return this.dataStore;
    }

    public final ObjectStore getImageStore() {
        return this.imageStore;
    }

    /**
     * Looks up by the provider's equals and hashCode; a provider not returned by
     * AiProviders.getAll() during construction has no entry and yields null.
     */
    public final ObjectStore getProviderStore(AiProvider<?> p) {
        return this.providerStores.get(p);
    }

    /**
     * Replaces the object that getProgress returns; the constructor starts with a fresh
     * CrawlAnalysisProgress.
     */
    public final void setProgress(CrawlAnalysisProgress progress) {
        this.progress = progress;
    }
}
