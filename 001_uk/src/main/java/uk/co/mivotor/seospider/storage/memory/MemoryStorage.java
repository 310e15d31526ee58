package uk.co.mivotor.seospider.storage.memory;

import java.io.File;

import javafx.stage.Window;

import org.apache.commons.io.FilenameUtils;

import seo.spider.config.StorageMode;
import seo.spider.results.CrawlSession;
import seo.spider.seoelements.ElementExtractor;
import seo.spider.spider.QueueManager;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.SpiderFileType;
import seo.spider.ui.Refreshable3;
import seo.spider.ui.ResultsState;
import seo.spider.ui.SpiderContext;
import seo.spider.ui.menu.DefaultFileMenu;
import seo.spider.ui.menu.FileMenu2;
import seo.spider.util.MultiMap;
import seo.spider.util.MultiValueMap;
import seo.spider.util.memory.MemoryUsage;

import uk.co.mivotor.seospider.project.CrawlStatus;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.scheduler.display.ScheduleMenuFactory;
import uk.co.mivotor.seospider.storage.UrlDataStore;
import uk.co.mivotor.seospider.storage.ResultsWriter;
import uk.co.mivotor.seospider.storage.DataSource;
import uk.co.mivotor.seospider.storage.RecordStore;
import uk.co.mivotor.seospider.storage.FilterStoreRegistry;
import uk.co.mivotor.seospider.storage.InlinkCountsDatabase;
import uk.co.mivotor.seospider.storage.LanguageErrorCountsMap;
import uk.co.mivotor.seospider.storage.EmptyFilterStore;
import uk.co.mivotor.seospider.storage.StoreFactory;
import uk.co.mivotor.seospider.storage.KeySet;
import uk.co.mivotor.seospider.storage.UrlSet;
import uk.co.mivotor.seospider.storage.db.BaseDbStorage;
import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;
import uk.co.mivotor.seospider.storage.db.TrackerType;
import uk.co.mivotor.seospider.storage.db.MultiMapId;
import uk.co.mivotor.seospider.ui.preferences.McpServerController;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.progress.InterruptibleCheck;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;

/**
 * In-memory (non-persisted) data storage.
 */
public final class MemoryStorage extends BaseDbStorage {

	/**
	 * Memory-use percentages above which usage counts as over the safe or maximum limit.
	 */
	private static final int SAFE_LIMIT = 85;
	/**
	 * isHigh compares with a strict greater-than, so exactly 90% does not count as over the
	 * maximum.
	 */
	private static final int MAX_LIMIT = 90;

	// no-op store for every filter type
	private final FilterStoreRegistry filters = new FilterStoreRegistry(k -> new EmptyFilterStore());

	public MemoryStorage(boolean enabled, CrawlSession results) {
		// Each storage instance gets its own new StringPool.
		super(enabled, results, new StringPool());
	}

	@Override
	public synchronized void reset() {
		storage.reset();

		// Deletes any file named by tableName as part of clearing.
		FileUtils2.deleteFile(new File(filePath));
	}

	@Override
	public void flushCaches() {
		// N/A for memory
	}

	@Override
	public void close() {
		// N/A for memory
	}

	@Override
	public void open(File file) {
		// N/A for memory
	}

	@Override
	public void save() {
		// Nothing is written anywhere; saving only records the crawl as modified.
		results.getPerformanceMonitor().updateCrawlModifiedTime();
	}

	@Override
	public void setStatus(CrawlStatus status, boolean crawlComplete) {
		// N/A for memory
	}

	@Override
	public void clearCache() {
		// As with save, the only effect is to mark the crawl as modified.
		results.getPerformanceMonitor().updateCrawlModifiedTime();
	}

	@Override
	public void init() {
		// N/A
	}

	@Override
	public String resolvePath(String name) {
		// Keeps only the last path element, e.g. "/a/b/crawl.db" gives "crawl.db".
		final File f = new File(name);
		return f.getName();
	}

	@Override
	public void store(String key, String newValue) {
		// N/A for memory
	}

	@Override
	public DataSource getDataSource() {
		// A new NoOpStore is returned on every call.
		return new NoOpStore();
	}

	@Override
	public ResultsWriter createWriter(DuplicateProcessorType type, UrlListView holder,
			ElementExtractor titleProvider) {
		// The type is unused; every duplicate kind uses the same in-memory detector.
		return new DuplicateTracker(holder, titleProvider);
	}

	@Override
	public StoreFactory getStoreFactory() {
		// Fully qualified because the imported StoreFactory interface has the same simple name as
		// this package's class.
		return new uk.co.mivotor.seospider.storage.memory.StoreFactory(storage);
	}

	@Override
	public MultiValueMap<String, String> getMultiMap(MultiMapId mapID) {
		// The mapID is ignored, and every call gives a separate empty map, so two calls never
		// share entries.
		return MultiMap.newHashMultiMap();
	}

	@Override
	public KeySet getKeySet(TrackerType type) {
		// The type is ignored, and each call gets a new counter.
		return new LinkCounter();
	}

	@Override
	public InlinkCountsDatabase getInlinkCounts() {
		// A fresh map on every call, so counts from one returned database are not seen by another.
		return new InlinkCountsDatabase(new MemoryLinkCountMap());
	}

	@Override
	public LanguageErrorCountsMap getLanguageErrorCounts() {
		// Built on the shared storage, unlike the other getters, which create standalone
		// structures.
		return new LanguageErrorCountsMap(new MemoryLanguageMap(storage));
	}

	@Override
	public UrlDataStore getUrlDataStore() {
		return new MemoryInLinkEntriesDatabase();
	}

	@Override
	public UrlSet getUrlSet() {
		return new BucketedItemStore();
	}

	@Override
	public RecordStore getRecordStore() {
		return new SitemapLinksStore();
	}

	@Override
	public String describe(MemoryUsage getUsage) {
		// For example "<usage text>, safeLimit: 85%".
		return getUsage + ", safeLimit: " + SAFE_LIMIT + "%";
	}

	@Override
	public boolean isLow(MemoryUsage getUsage) {
		// Strictly greater, so exactly 85% is still within the safe limit.
		return (getUsage.getUsage() > SAFE_LIMIT);
	}

	@Override
	public boolean isHigh(MemoryUsage getUsage) {
		return (getUsage.getUsage() > MAX_LIMIT);
	}

	@Override
	public StorageMode getStorageMode() {
		return StorageMode.MEMORY;
	}

	@Override
	public void loadQueue(QueueManager queueManager, RateLimitedMessageForwarder<Progress> rrlc,
			InterruptibleCheck shouldInterrupt) {
		// NA
	}

	@Override
	public FilterStoreRegistry getFilterStores() {
		// The same registry is returned every time, whereas most other getters here build a new
		// object per call.
		return filters;
	}

	@Override
	public FileMenu2 createMenu(final Window mOwner, final SpiderContext context, final McpServerController mcpServer,
			final Refreshable3 refreshable, boolean autoLoadSelector, final MainWindowController mainController,
			final ResultsState tabState, final ScheduleMenuFactory scheduler) {
		return new DefaultFileMenu(mOwner, context, mcpServer, refreshable, autoLoadSelector, mainController, tabState,
				scheduler);
	}

	@Override
	public boolean canOpen(final File f) {
		// Matches the extension exactly, so a different case does not count as a database file.
		return FilenameUtils.getExtension(f.getName()).equals(SpiderFileType.DB.getExtension());
	}

	@Override
	public boolean isBusy() {
		// Always reports idle.
		return false;
	}

	@Override
	public void shutdown() {
		// N/A for memory
	}

}
