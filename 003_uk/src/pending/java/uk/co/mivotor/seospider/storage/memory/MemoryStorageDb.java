package uk.co.mivotor.seospider.storage.memory;

import java.io.File;

import javafx.stage.Window;

import org.apache.commons.io.FilenameUtils;

import seo.spider.config.StorageMode;
import seo.spider.results.CrawlResults2;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.PageValueProvider;
import seo.spider.spider.QueueManager;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.SaveFormat;
import seo.spider.ui.TabStateHolder;
import seo.spider.ui.ViewCallbacks;
import seo.spider.ui.menu.FileMenu;
import seo.spider.ui.menu.FileMenu3;
import seo.spider.util.MultiMap;
import seo.spider.util.SetMultimap;
import seo.spider.util.memory.MemoryUsage;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.scheduler.edit.TaskDataSource;
import uk.co.mivotor.seospider.storage.CountsStore;
import uk.co.mivotor.seospider.storage.DataListener;
import uk.co.mivotor.seospider.storage.DataLoader;
import uk.co.mivotor.seospider.storage.DataStore;
import uk.co.mivotor.seospider.storage.FilterTypeMap;
import uk.co.mivotor.seospider.storage.InLinkCountsDatabase;
import uk.co.mivotor.seospider.storage.LanguageErrorCountsMap;
import uk.co.mivotor.seospider.storage.NoOpElementStore;
import uk.co.mivotor.seospider.storage.StorageFactory;
import uk.co.mivotor.seospider.storage.StringStore;
import uk.co.mivotor.seospider.storage.UrlSet;
import uk.co.mivotor.seospider.storage.db.BaseTableStorage;
import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;
import uk.co.mivotor.seospider.storage.db.ImageIssueType;
import uk.co.mivotor.seospider.storage.db.MultiMapId;
import uk.co.mivotor.utils.crashreport.CrashContext;
import uk.co.mivotor.utils.file.FileUtils2;
import uk.co.mivotor.utils.functions.InterruptibleAction;
import uk.co.mivotor.utils.utils.AppInfo;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedConsumer;

/**
 * In-memory (non-persisted) data storage.
 */
public final class MemoryStorageDb extends BaseTableStorage {

	/**
	 * Memory-use percentages above which usage counts as over the safe or maximum limit.
	 */
	private static final int SAFE_LIMIT = 85;
	private static final int MAX_LIMIT = 90;

	// no-op store for every filter type
	private final FilterTypeMap filters = new FilterTypeMap(k -> new NoOpElementStore());

	public MemoryStorageDb(boolean enabled, CrawlResults2 results) {
		super(enabled, results, new MemoryStringPool());
	}

	@Override
	public synchronized void clear() {
		trackerType.clear();

		// Deletes any file named by tableName as part of clearing.
		FileUtils2.delete(tableName);
	}

	@Override
	public void flush() {
		// N/A for memory
	}

	@Override
	public void close() {
		// N/A for memory
	}

	@Override
	public void load(File file) {
		// N/A for memory
	}

	@Override
	public void reset() {
		results.getPerformanceMonitor().reset();
	}

	@Override
	public void setEnabled(boolean state) {
		// N/A for memory
	}

	@Override
	public void resetAll() {
		results.getPerformanceMonitor().reset();
	}

	@Override
	public void refresh() {
		// N/A
	}

	@Override
	public String getFileName(String name) {
		// Keeps only the last path element, e.g. "/a/b/crawl.db" gives "crawl.db".
		final File f = new File(name);
		return f.getName();
	}

	@Override
	public void onFileChange(String key, String newValue) {
		// N/A for memory
	}

	@Override
	public DataLoader createLoader() {
		return new NoOpStore();
	}

	@Override
	public DataListener createDuplicateDetector(DuplicateProcessorType type, ScopedUrlList holder,
			PageValueProvider titleProvider) {
		// The type is unused; every duplicate kind uses the same in-memory detector.
		return new MemoryDuplicateDetector(holder, titleProvider);
	}

	@Override
	public StorageFactory createStorageFactory() {
		return new StoreFactory(trackerType);
	}

	@Override
	public SetMultimap<String, String> createMultiMap(MultiMapId mapID) {
		return MultiMap.hashBased();
	}

	@Override
	public StringStore createStringStore(ImageIssueType type) {
		return new LinkCounter();
	}

	@Override
	public InLinkCountsDatabase createLinkCountsStore() {
		return new InLinkCountsDatabase(new MemoryLinkCountMap());
	}

	@Override
	public LanguageErrorCountsMap createLanguageErrorCounts() {
		return new LanguageErrorCountsMap(new MemoryLanguageMap(trackerType));
	}

	@Override
	public CountsStore createCountsStore() {
		return new InLinkDatabase();
	}

	@Override
	public UrlSet createUrlSet() {
		return new PriorityUrlQueue();
	}

	@Override
	public DataStore createSitemapStore() {
		return new MemorySitemapHreflangResultsMap();
	}

	@Override
	public String formatUsage(MemoryUsage getUsage) {
		return getUsage + ", safeLimit: " + SAFE_LIMIT + "%";
	}

	@Override
	public boolean isAboveSafeLimit(MemoryUsage getUsage) {
		// Strictly greater, so exactly 85% is still within the safe limit.
		return (getUsage.getPercent() > SAFE_LIMIT);
	}

	@Override
	public boolean isAboveMaxLimit(MemoryUsage getUsage) {
		return (getUsage.getPercent() > MAX_LIMIT);
	}

	@Override
	public StorageMode getStorageMode() {
		return StorageMode.MEMORY;
	}

	@Override
	public void loadQueue(QueueManager queueManager, RateLimitedConsumer<Progress> rrlc,
			InterruptibleAction shouldInterrupt) {
		// NA
	}

	@Override
	public FilterTypeMap getFilters() {
		return filters;
	}

	@Override
	public FileMenu3 createFileMenu(final Window mOwner, final ViewCallbacks viewListener, boolean autoLoadSelector,
			final MainWindowController mainController, final TabStateHolder tabState, final ResultsManager resultsManager,
			final ApiManager apiManager, final TaskDataSource taskDataSource, final AppInfo info,
			final CrashContext crashContext) {
		return new FileMenu(mOwner, viewListener, autoLoadSelector, mainController, tabState, resultsManager, apiManager,
				taskDataSource, info, crashContext);
	}

	@Override
	public boolean isDatabaseFile(final File f) {
		// Matches the extension exactly, so a different case does not count as a database file.
		return FilenameUtils.getExtension(f.getName()).equals(SaveFormat.DB.getExtension());
	}

	@Override
	public boolean isPersistent() {
		return false;
	}

}
