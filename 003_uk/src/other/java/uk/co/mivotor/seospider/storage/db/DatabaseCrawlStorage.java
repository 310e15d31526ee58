package uk.co.mivotor.seospider.storage.db;

import java.io.File;
import java.io.IOException;
import java.util.function.Predicate;

import javafx.stage.Window;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.StorageMode;
import seo.spider.io.UrlListItem;
import seo.spider.results.CrawlSession;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.PageValueProvider;
import seo.spider.spider.QueueManager;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.TabStateHolder;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.ViewCallbacks;
import seo.spider.ui.menu.FileMenu2;
import seo.spider.ui.menu.FileMenu3;
import seo.spider.util.MultiValueMap;
import seo.spider.util.memory.CacheUsage;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.DbContextManager;
import uk.co.mivotor.seospider.project.DbProjectKey;
import uk.co.mivotor.seospider.project.ProjectLocks;
import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.seospider.project.ProjectPathStore;
import uk.co.mivotor.seospider.project.ProjectKeyStaticData;
import uk.co.mivotor.seospider.scheduler.edit.TaskDataSource;
import uk.co.mivotor.seospider.storage.UrlDataStore;
import uk.co.mivotor.seospider.storage.ResultsWriter;
import uk.co.mivotor.seospider.storage.DataSource;
import uk.co.mivotor.seospider.storage.FilterTypeMap;
import uk.co.mivotor.seospider.storage.IdentityNormaliser;
import uk.co.mivotor.seospider.storage.InlinkCountsDatabase;
import uk.co.mivotor.seospider.storage.LanguageErrorCountsMap;
import uk.co.mivotor.seospider.storage.ResultListStore;
import uk.co.mivotor.seospider.storage.StoreFactory;
import uk.co.mivotor.seospider.storage.KeySet;
import uk.co.mivotor.seospider.storage.UrlSet;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.progress.InterruptibleCheck;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.crashreport.CrashContext;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.updatechecker.CurrentVersion;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;
import uk.co.mivotor.utils.utils.NumberFormat;
import uk.co.mivotor.utils.utils.AppInfo;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.BooleanWithReason;

/**
 * Crawl storage backed by a project database under tableName; crawlState records how far this
 * instance has got, and once TORN_DOWN no further flushing or teardown is done.
 */
public class DatabaseCrawlStorage extends BaseDbStorage {

	private static final Logger logger = LogManager.getLogger(DatabaseCrawlStorage.class);

	/**
	 * Defaults to never reporting the cache as over its limit; when replaced, a true result forces
	 * isCacheOverLimit to report over limit whatever the memory figures say.
	 */
	private static Predicate<CacheUsage> testPredicate = mem -> false;

	private static final int SAFE_LIMIT_PERCENT = 80;

	private static final int MIN_CACHE_SIZE = 4000;
	private static final int SMALL_CACHE_SIZE = 1000;

	private final DbContextManager dataStore;
	private final DuplicateProcessorManager storageWrapper;
	private final FilterTypeMap cacheStore;
	private final SpiderStateSerialiser dataSaver;

	private CrawlState crawlState = CrawlState.CRAWL_STOPPED;

	public DatabaseCrawlStorage(boolean dummy, CrawlSession results) {
		super(dummy, results, new IdentityNormaliser());
		dataStore = new DbContextManager(results, storage);
		storageWrapper = new DuplicateProcessorManager(dataStore, results::getUrlStore);
		cacheStore = new FilterTypeMap(et -> new FilterKeyStore(et, dataStore));
		dataSaver = new SpiderStateSerialiser(results);

		// A project that is not yet usable gets a fresh key named after the last segment of
		// tableName, so a later tearDown can still locate it.
		if (!ProjectLocks.isSameInstance(this.results.getProjectPath(), filePath)) {
			var key = ProjectKey.create(getConfig().getSpiderMode(),
					new File(filePath).getName());
			key.save(this.results.getProjectPath());
		}

		// The lock is taken here and released only in tearDown, on both the keep and the delete
		// branches.
		ProjectLocks.acquireLock(filePath);
	}

	@Override
	public final synchronized void tearDown() {

		// No-op by default, so a stopped crawl or a crawl diff run saves no stats on teardown.
		VoidCallback saveAction = () -> {
		};

		// stats are only saved outside crawl diff mode while a crawl is running
		if (getConfig().getSpiderMode() != SpiderMode.CRAWL_DIFF &&
				crawlState != CrawlState.CRAWL_STOPPED) {
			saveAction = dataSaver::saveCrawlState;
		}

		// Skipped when already torn down or when the project directory is gone, which makes a
		// repeated tearDown harmless.
		if (crawlState != CrawlState.TORN_DOWN && FileUtils2.fileExists(filePath)) {
			// keep the project only if it is usable and enabled, otherwise delete it
			if (!ProjectLocks.isSameInstance(results.getProjectPath(), filePath) || !persistent) {
				// Duplicates are imported and the store closed before the lock is released and the
				// files deleted, so nothing is still writing into a directory that is being
				// removed.
				storageWrapper.closeAll();

				dataStore.close();
				ProjectLocks.deleteLock(filePath);

				FileUtils2.delete(filePath);
			} else {
				// Stats are saved before flush and close so the serialised files match the final
				// database state.
				saveAction.call();

				flush();
				storageWrapper.closeAll();
				dataStore.close();

				ProjectLocks.deleteLock(filePath);
			}
		}

		crawlState = CrawlState.TORN_DOWN;
	}

	@Override
	public final synchronized void flush() {
		if (crawlState != CrawlState.TORN_DOWN) {
			dataStore.flush();
		}
	}

	@Override
	public final void clearCache() {
		dataStore.releaseCurrentThread();
	}

	@Override
	public final void open(File project) {
		// store the current software version in the project key
		var key2 = DbProjectKey.load(filePath);
		key2.setProjectVersion(CurrentVersion.current());
		key2.save(filePath);

		boolean unusable = !ProjectLocks.isSameInstance(results.getProjectPath(), filePath);
		if(unusable) {
			writeStaticData();

			var projectName = FilenameUtils.removeExtension(project.getName());
			var result = DbProjectKey.load(filePath);
			result.setName(projectName);
			result.save(filePath);

			// write dynamic data
			writeDynamicData();

			dataSaver.saveAll();
		}
	}

	@Override
	public final void startCrawl() {
		// Only the first start after a stop or construction rewrites the static and dynamic data
		// and saves everything; a repeated start saves only the spider config.
		var modified = crawlState != CrawlState.CRAWL_STARTED;
		if (modified) {
			crawlState = CrawlState.CRAWL_STARTED;
			writeStaticData();
			writeDynamicData();

			dataSaver.saveAll();
		} else {
			dataSaver.saveConfigAndResults();
		}

		results.getPerformanceMonitor().updateCrawlModifiedTime();
	}

	@Override
	public final void stopCrawl(boolean disconnected) {
		// A disconnected stop skips writing stats, but the state still becomes CRAWL_STOPPED, so a
		// later tearDown will not save them either.
		if (!disconnected) {
			dataSaver.saveCrawlState();
		}
		crawlState = CrawlState.CRAWL_STOPPED;
	}

	@Override
	public final void endCrawl() {
		writeDynamicData();
		results.getPerformanceMonitor().updateCrawlModifiedTime();
	}

	@Override
	public final void resumeSaver() {
		dataSaver.writeResults();
	}

	@Override
	public final String getTitle(String defaultTitle) {
		// The defaultTitle argument is ignored; the name always comes from the stored project key.
		return ProjectKey.load(results.getProjectPath(), filePath).getName();
	}

	@Override
	public final void setTitle(String path, String title) {
		var lockPath = new ProjectPathStore(results.getProjectPath());

		var key = DbProjectKey.load(filePath);
		key.setParentDir(path);
		key.getLockedProperty().set(lockPath.findOrCreate(path).getPathName());

		var currentName = key.getName();
		// Only the placeholder name "Untitled" is replaced, so a name the user has already chosen
		// survives a move to another directory.
		if(currentName.equals("Untitled")) {
			key.setName(title);
		}

		key.save(filePath);
	}

	@Override
	public final DataSource createResultsStore() {
		return new ResultsStoreLoader(results);
	}

	@Override
	public final ResultsWriter createStore(DuplicateProcessorType dpt, UrlListView urls,
										  PageValueProvider spp) {
		return storageWrapper.createProcessor(dpt, urls, spp);
	}

	@Override
	public final StoreFactory getStorageFactory() {
		return new StorageProvider(dataStore, storage);
	}

	@Override
	public final MultiValueMap<String, String> getMultiMap(MultiMapId id) {
		return new DbBackedMultiMap(dataStore, id);
	}

	@Override
	public final KeySet getStringStore(ImageIssueType key) {
		return new DbStringSet(dataStore, key);
	}

	@Override
	public final InlinkCountsDatabase getInLinkCounts() {
		return new InlinkCountsDatabase(new ReportStore(dataStore));
	}

	@Override
    public final LanguageErrorCountsMap getLanguageErrorCounts() {
		return new LanguageErrorCountsMap(new DbRowStore(dataStore));
	}

	@Override
	public final UrlDataStore getCountsStore() {
		return new CachedResultsStore(dataStore);
	}

	@Override
	public final UrlSet getUrlSet() {
		return new StorageDelegate(dataStore);
	}

	@Override
	public ResultListStore getSerialisable() {
		return new DbListStore(dataStore);
	}

	@Override
	public final String describeCache(CacheUsage usage) {
		return usage + ", safeLimit: " + SAFE_LIMIT_PERCENT + "%" +
				", cacheStats: " + dataStore.getPageCache().stats() +
				", cacheSize=" + NumberFormat.USER.format(dataStore.getPageCache().size()) +
				", MIN_CACHE_SIZE=" + MIN_CACHE_SIZE;
	}

	@Override
	public final boolean isCacheOverLimit(CacheUsage mem) {
		return isCacheOverLimit(mem, MIN_CACHE_SIZE);
	}

	@Override
	public final boolean isCacheOverLimitSmall(CacheUsage mem) {
		return isCacheOverLimit(mem, SMALL_CACHE_SIZE);
	}

	/**
	 * Over the limit only when all three hold: usage above 80%, at least one page cache eviction,
	 * and fewer cached entries than minCacheSize. For example 85% usage with 10 evictions and
	 * 3,000 entries passes at 4000 but not at 1000.
	 */
	private boolean isCacheOverLimit(CacheUsage mem, int minCacheSize) {
		var verdict = BooleanWithReason.createFalse();
		if (testPredicate.test(mem)) {
			verdict = BooleanWithReason.createTrue("Test Predicate");
		} else if (mem.getUsagePercent() > SAFE_LIMIT_PERCENT &&
				dataStore.getPageCache().stats().evictionCount() > 0 &&
				dataStore.getPageCache().size() < minCacheSize) {
			var sb = new StringBuilder();
			sb.append(mem.getUsagePercent() + " > " + SAFE_LIMIT_PERCENT);
			sb.append(" && evictionCount: " + dataStore.getPageCache().stats().evictionCount() + " > 0");
			sb.append(" && cache size: " + dataStore.getPageCache().size() + " < " + minCacheSize);
			verdict = BooleanWithReason.createTrue(sb.toString());
		}
		if (verdict.isTrue()) {
			logger.info("Above crawl mem limit due to {}", verdict.getReason());
		}
		return verdict.isTrue();
	}

	@Override
	public final StorageMode getStorageMode() {
		return StorageMode.DB;
	}

	@Override
	public final void importDuplicates(QueueManager queue,
									   RateLimitedMessageForwarder<Progress> progress,
									   InterruptibleCheck checkStopper) throws IOException {
		// The size is read once, so the progress fraction assumes the done map does not grow
		// during the import; for example the 50th of 200 URLs reports 0.25.
		var size = queue.getDoneMap().size();
		var result = BooleanWithReason.createTrue();

		for (var stats: storageWrapper.getProcessors()) {
			stats.begin();
			var progressCount = 0;
			try {
				for (var url : queue.getDoneMap().keySet()) {
					var item = (AbstractLink) queue.getDoneMap().get(url);
					stats.writeDuplicateKeys(item);

					progressCount++;
					var i = progressCount;
					progress.forward(() ->
							new Progress((float) i / size, "Importing " + stats.getName() + " " +
									NumberFormat.USER.format(i) + " of " + NumberFormat.USER.format(size)));

					checkStopper.check();
				}
			} finally {
				progress.forward(() -> new Progress("Importing duplicates"));
				progress.flush();
				var finished = stats.finish();
				if (result.isTrue()) {
					result = finished;
				}
			}
		}
		// The first failing verdict is kept, so a later successful processor does not hide it.
		if (!result.isTrue()) {
			throw new IOException(result.getReason());
		}
	}

	@Override
	public final FilterTypeMap getCacheStore() {
		return cacheStore;
	}

	@Override
	public final FileMenu3 createMenu(Window window,
									  ViewCallbacks vc,
									  boolean productionMode,
									  MainWindowController mainController,
									  TabStateHolder ts,
									  CrawlSessionResults results,
									  ApiManager apiManager,
									  TaskDataSource taskSource,
									  AppInfo info,
									  CrashContext crashContext) {
		return new FileMenu2(window, vc, productionMode, mainController, ts, results,
				apiManager, taskSource,
				info, crashContext);
	}

	@Override
	public final boolean canOpen(File file) {
		return false;
	}

	@Override
	public final boolean isPersistent() {
		return true;
	}

	public final DbContextManager getDataStore() {
		return dataStore;
	}

	private void writeStaticData() {
		// With zero or several start URLs the project shows "Multiple URLs"; only exactly one URL
		// is recorded by its encoded form.
		var crawledUrl = "Multiple URLs";
		var numUrls = results.getPendingUrls().size();
		if (numUrls == 1) {
			crawledUrl = ((UrlListItem) results.getPendingUrls().get(0)).getEncodedUrl();
		}

		var spiderMode = results.getConfig().getSpiderMode();

		var projectName = new File(filePath).getName();

		var data = new ProjectKeyStaticData(crawledUrl, spiderMode, projectName);
		data.save(results.getProjectPath());
	}

	private void writeDynamicData() {
		var globalProgress = results.getCrawlController().getProgress();

		var key = DbProjectKey.load(filePath);
		key.setUrlsCrawled(globalProgress.getCompleted());
		key.setPercentComplete(globalProgress.getPercentCompleted());
		key.updateModifiedTime();

		key.save(filePath);
	}
}
