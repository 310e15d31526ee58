/*
 * Holds the crawl's known-URL map, a CrawlAnalysisProgress and the entry stores that API results
 * and link lookups use, all built from a StoreFactory in the constructor. Three stores depend on
 * the current config, and reloadTables rebuilds only those from the config supplier. Each AI
 * provider gets its own store in a map keyed by provider. Some getters return the same underlying
 * store, so writes through one are visible through the other.
 */
package seo.spider.results;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import seo.spider.config.SpiderConfigPersistableState;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.storage.EntryStore;
import uk.co.mivotor.seospider.storage.RecordStore;
import uk.co.mivotor.seospider.storage.StoreFactory;

public final class ResultsStorage {
	/**
	 * Keyed by URL string; ResultsApiImpl filters API results against these keys.
	 */
	private Map<String, AbstractLink> entries;
	private CrawlAnalysisProgress lookup;
	private EntryStore pageTable;
	private EntryStore linkTable;
	private EntryStore imageTable;
	private EntryStore scriptTable;

	private EntryStore headerTable;
	private EntryStore titleTable;
	private EntryStore metaTable;
	private EntryStore canonicalTable;
	private EntryStore hreflangTable;
	private EntryStore redirectTable;
	private EntryStore errorTable;
	private EntryStore depthTable;
	private EntryStore duplicateTable;
	private EntryStore statsTable;
	private RecordStore filterStore;
	private EntryStore keyStore;
	/**
	 * Filled once in the constructor, one store per registered provider; nothing adds to it
	 * afterwards.
	 */
	private Map<AiProvider<?>, EntryStore> keyTables = new HashMap<>();
	private final Supplier<SpiderConfigPersistableState> configSupplier;
	private final StoreFactory storageFactory;
	/**
	 * Read only in the constructor, so the filter store is fixed for the life of this object.
	 */
	private final Supplier<RecordStore> filterStoreSupplier;

	public ResultsStorage(
			StoreFactory storageFactory,
			Supplier<RecordStore> filterStoreSupplier,
			Supplier<SpiderConfigPersistableState> configSupplier) {
		this.storageFactory = storageFactory;
		this.filterStoreSupplier = filterStoreSupplier;
		this.configSupplier = configSupplier;
		// A concurrent map, so it can be read and updated from several threads without outside
		// locking.
		entries = new ConcurrentHashMap<>();
		lookup = new CrawlAnalysisProgress();
		pageTable = this.storageFactory.linkStore();
		linkTable = this.storageFactory.sitemapStore();
		imageTable = this.storageFactory.crawlStore();
		// These three stores take the config supplier's value at this moment and are the only ones
		// reloadTables replaces.
		scriptTable = this.storageFactory.forSitemapConfig(this.configSupplier.get());
		headerTable = this.storageFactory.defaultStore();
		titleTable = this.storageFactory.forConfig(this.configSupplier.get());
		metaTable = this.storageFactory.forCrawlConfig(this.configSupplier.get());
		canonicalTable = this.storageFactory.imageStore();
		hreflangTable = this.storageFactory.hreflangStore();
		redirectTable = this.storageFactory.elementStore();
		errorTable = this.storageFactory.errorStore();
		depthTable = this.storageFactory.inlinkStore();
		filterStore = this.filterStoreSupplier.get();
		duplicateTable = this.storageFactory.urlStore();
		statsTable = this.storageFactory.ampStore();
		keyStore = this.storageFactory.contentStore();

		keyTables.clear();
		// There is one key table per provider in AiProviders.getProviders(). forProvider returns null for
		// any other provider.
		AiProviders.getProviders().forEach(p -> keyTables.put(p, storageFactory.forProvider(p)));
	}

	/**
	 * Store references handed out earlier keep pointing at the old stores. Every other field,
	 * including the provider map, is left unchanged.
	 */
	public final void reloadTables() {
		this.scriptTable = storageFactory.forSitemapConfig(configSupplier.get());
		this.titleTable = storageFactory.forConfig(configSupplier.get());
		this.metaTable = storageFactory.forCrawlConfig(configSupplier.get());
	}

	public final Map<String, AbstractLink> getKnownUrls() {
		return entries;
	}

	public final CrawlAnalysisProgress getLookup() {
		return lookup;
	}

	/**
	 * Returns the same store as getTitleTable.
	 */
	public final EntryStore getAnalyticsList() {
		return titleTable;
	}

	/**
	 * Returns the same store as getGeminiList.
	 */
	public final EntryStore getPageSpeedList() {
		return depthTable;
	}

	public final EntryStore getMozList() {
		return imageTable;
	}

	public final EntryStore getAhrefsList() {
		return linkTable;
	}

	public final EntryStore getSearchConsoleList() {
		return scriptTable;
	}

	public final EntryStore getUrlInspectionList() {
		return headerTable;
	}

	public final EntryStore getTitleTable() {
		return titleTable;
	}

	public final EntryStore getMajesticList() {
		return pageTable;
	}

	/**
	 * The store that the factory builds from the crawl's GA4 settings (forCrawlConfig).
	 */
	public final EntryStore getGa4Store() {
		return metaTable;
	}

	public final EntryStore getCanonicalTable() {
		return canonicalTable;
	}

	public final EntryStore getHreflangTable() {
		return hreflangTable;
	}

	public final EntryStore getRedirectTable() {
		return redirectTable;
	}

	public final EntryStore getErrorTable() {
		return errorTable;
	}

	public final EntryStore getGeminiList() {
		return depthTable;
	}

	public final EntryStore getDuplicateTable() {
		return duplicateTable;
	}

	public final EntryStore getStatsTable() {
		return statsTable;
	}

	public final EntryStore forProvider(AiProvider<?> provider) {
		// Gives null for any provider that was not registered when this object was built.
		return keyTables.get(provider);
	}

	public final RecordStore getFilterStore() {
		return filterStore;
	}

	public final EntryStore getKeyStore() {
		return keyStore;
	}

	public final void setLookup(final CrawlAnalysisProgress lookup) {
		// Callers still holding the previous lookup keep it; only later getLookup calls see the
		// new one.
		this.lookup = lookup;
	}
}
