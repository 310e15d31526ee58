/*
 * Loads a saved crawl from its project file in two background phases that run one after another on
 * a single-thread executor. start() upgrades the stored crawl if needed, opens it, reads the URL
 * list and saved config, and hands the listener a preamble. resume() then loads queued and
 * completed URLs into the results, or pairs up both sides in crawl-diff mode, runs the post-import
 * upgrade and reports readSuccess. Both phases share upgrader, urlItems and mFuture. A failure in
 * either phase rolls back through the upgrader, resets the config to defaults and reports
 * readCancelled or readFailed.
 */
package uk.co.mivotor.seospider.dbupgrade;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.EnumMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;

import lombok.SneakyThrows;

import org.apache.commons.lang3.concurrent.ConcurrentUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.AuthConfigStore;
import seo.spider.config.ConfigStartupChecker;
import seo.spider.config.EnabledFlag;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigManager;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.io.UrlListItem;
import seo.spider.results.CrawlAnalysisProgress;
import seo.spider.results.CrawlSession;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.results.ResultsStorage;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.spider.CrawlFilePreamble;
import seo.spider.spider.CrawlRequest;
import seo.spider.spider.QueueManager;
import seo.spider.spider.ReadFailure;
import seo.spider.spider.SpiderPerformanceMonitor;
import seo.spider.time.StopWatch;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.db.utils.DatabaseRuntimeException;
import uk.co.mivotor.db.utils.sqlite.SqliteDatabase;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.db.DbStorage;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.storage.db.SpiderStateSerialiser;
import uk.co.mivotor.seospider.tables.FilterKeyTable2;
import uk.co.mivotor.seospider.tables.FilterKeymapColumns;
import uk.co.mivotor.seospider.tables.PagedIterator;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.NumberFormat;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedLogger;

/**
 * Reads the crawl on a background thread when opening a saved crawl
 */
public final class DbProjectReader implements ProjectReader {
	private static final Logger LOG = LogManager.getLogger(DbProjectReader.class);
	/**
	 * Used only by reportProgress, so the per-URL progress lines of a large crawl do not flood the
	 * log.
	 */
	private static final RateLimitedLogger throttledLog = new RateLimitedLogger(LOG, 5);

	/**
	 * Runs first in both background tasks and does nothing by default; it is static, so replacing
	 * it affects every reader.
	 */
	private static Runnable mTestRunnable = () -> {
	};

	/**
	 * The config
	 */
	private final SpiderConfig mConfig;

	private final CrawlSessionResults mResults;

	/** Throttles progress updates sent to the listener */
	private final RateLimitedMessageForwarder<Progress> progressThrottle;

	/** Measures how long the crawl takes to read */
	private final StopWatch stopWatch;

	/**
	 * Starts as an already completed future, so isDone() is true until start() submits work; each
	 * submit replaces it, so cancel() always targets the latest task.
	 */
	private Future<Void> mFuture = ConcurrentUtils.constantFuture(null);

	/**
	 * A single thread means resume()'s task only runs after start()'s task has finished, so
	 * urlItems and upgrader written by start() are set by then.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("DbProjectReader"));

	/**
	 * Read by start() from the crawl side and passed on in both the preamble and the final
	 * CrawlRequest.
	 */
	private List<UrlListItem> urlItems;

	private final DiskUnzipEvents listener;

	private final SoftwareVersion version;

	private final Path projectPath;

	private final File projectFile;

	/**
	 * Created only inside start()'s task, so resume() needs start() to have run first, and
	 * cancel() must allow for it still being null.
	 */
	private CrawlUpgrader upgrader;

	/**
	 * Released once the background task has started; cancel waits on it
	 */
	private final Semaphore startGate = new Semaphore(0);

	DbProjectReader(
					 DiskUnzipEvents inListener,
					 SpiderConfig inConfig,
					 CrawlSessionResults inResults,
					 Path inSessionDir,
					 File inFile,
					 SoftwareVersion inSavedVersion) {
		listener = inListener;
		stopWatch = new StopWatch();
		mConfig = inConfig;
		mResults = inResults;
		progressThrottle = new RateLimitedMessageForwarder<>(listener::readProgressUpdate, 500L);
		projectFile = inFile;
		version = inSavedVersion;
		projectPath = inSessionDir;
	}

	@Override
	public final void start() {

		mFuture = executor.submit(() -> {

			try {
				// Released before any other work so a waiting cancel() can go ahead even if the
				// later steps block or fail.
				startGate.release();
				LOG.debug("Running mTestRunnable");
				mTestRunnable.run();
				LOG.debug("mTestRunnable done.");
				stopWatch.start();
				upgrader = CrawlUpgrader.create(version, mResults, projectPath, projectFile, listener::readProgressUpdate);
				try {
					// The upgrade must come before loadCrawl so the crawl is opened in its current
					// layout. The saved config is applied to mConfig before the preamble, which is
					// built from mConfig.getMode().
					upgrader.performPreImportUpgrade2();
					mResults.loadCrawl(projectFile.getName());
					urlItems = loadUrlList(DiffType.CRAWL);
					SpiderConfigPersistableState config = mResults.getSession(DiffType.CRAWL).getConfig();
					mConfig.setPersistableState(config);
					mResults.getOverviewTabs().forEach(AbstractSeoElement::refreshAllInstances);
					listener.readProgressUpdate(new Progress(Messages.translate("dialog.dbreader.connecting")));
				} catch (Exception e) {
					// Restores the backup and rethrows so the outer handler still reports the
					// failure to the listener.
					LOG.error("doPerformPreImportUpgrade failed, restoring backup {}", e, e);
					upgrader.rollback();
					throw e;
				}

				mResults.getStore().finishHandlers();
				listener.preambleLoaded(new CrawlFilePreamble(mConfig.getMode(), urlItems, projectFile));
			} catch (Exception e) {
				// An interrupt or a database error counts as a cancel; re-setting the interrupt
				// flag keeps the cancel visible, because checkInterrupted() clears it when it
				// throws.
				if (e instanceof InterruptedException || e instanceof DatabaseRuntimeException) {
				LOG.debug("startReadingFromDisk readCancelled {}", e, e);
				applyConfig();
				listener.readCancelled();
				Thread.currentThread().interrupt();
				} else {
				LOG.error("startReadingFromDisk readFailed {}", e, e);
				applyConfig();
				listener.readFailed(new ReadFailure(version, e));
				}
			} catch (Throwable e) {
				LOG.fatal("startReadingFromDisk readFailed {}", e, e);
				throw e;
			}
			return null;
		});
	}

	/**
	 * Reads the rest of the crawl into the results on the background thread
	 */
	@Override
	public final void resume() {
		mFuture = executor.submit(() -> {
			try {
				mTestRunnable.run();
				checkInterrupted();
				boolean recrawl = false;
				// In crawl-diff mode both sides are loaded into their own sessions before the URL
				// pairs are built; recrawl stays false here.
				if (mConfig.getMode() == SpiderMode.CRAWL_DIFF) {
					QueueManager.createFromConfig(mConfig,
											mResults.getSession(DiffType.CRAWL));
					mResults.getSession(DiffType.CRAWL).setPerformanceMonitor(new SpiderPerformanceMonitor());
					loadCrawl(DiffType.DIFF_CURRENT);
					loadCrawl(DiffType.DIFF_PREVIOUS);
					createSpiderUrls();
					mResults.pauseAll();
				} else {

					// Only the normal crawl path works out whether a recrawl should follow the
					// load.
					EnabledFlag enabledFlag = ConfigStartupChecker.checkConfig(mConfig);
					recrawl = enabledFlag.enabled();

					loadPerformanceMonitor(DiffType.CRAWL);

					QueueManager queueManager = QueueManager.createFromConfig(mConfig,
																		mResults.getSession(DiffType.CRAWL));

					//Load the CrawlAnalysisProgress
					loadAnalysisProgress(DiffType.CRAWL);

					queueManager.loadUrlsFromDb(progressThrottle, DbProjectReader::checkInterrupted);

					// Fills the session's known-URL map from the done map first; each done link
					// then goes through addLink one by one, with an interrupt check and a progress
					// update per link.
					copyCompleted(queueManager, mResults.getSession(DiffType.CRAWL).getUrlStore());

					int i = 0;
					int total = queueManager.getDoneMap().size();
					StopWatch stopWatch = new StopWatch();
					stopWatch.start();
					for (String key : queueManager.getDoneMap().keySet()) {
						checkInterrupted();
						mResults.addLink(queueManager.getDoneMap().get(key));
						reportProgress(++i, total);
					}

					LOG.info("Processed {} completed urls through SpiderResults in {}",
							 NumberFormat.USER.format(i), stopWatch.snapshot());

					// Pushes out any update the throttle is still holding so the listener sees the
					// final count.
					progressThrottle.flush();

					mResults.pauseAll();
				}
				try {
					// Runs for both branches; on failure it rolls back and rethrows to the same
					// cancel/fail handling as start().
					upgrader.performPostImportUpgrade(mResults);
					LOG.info("Crawl file loaded in: {}", stopWatch.snapshot());
					listener.readSuccess(new CrawlRequest(mResults.getSession(DiffType.CRAWL), urlItems, recrawl));
				} catch (Exception e) {
					LOG.error("performPostImportUpgrade failed {}", e, e);
					upgrader.rollback();
					throw e;
				}
			} catch (Exception e) {
				if (e instanceof InterruptedException || e instanceof DatabaseRuntimeException) {
				LOG.debug("continueReadingFromDisk readCancelled {}", e, e);
				applyConfig();
				listener.readCancelled();
				Thread.currentThread().interrupt();
				} else {
				LOG.error("continueReadingFromDisk readFailed {}", e, e);
				applyConfig();
				listener.readFailed(new ReadFailure(version, e));
				}
			}
			return null;
		});
	}

	@Override
	public final void cancel(CancelReason inReason) {
		LOG.info("Reading from disk cancelled, reason: {}", inReason.getMessage());
		LOG.debug(() -> "mFuture.isDone() " + mFuture.isDone());
		//Wait until the background task has started
		startGate.acquireUninterruptibly();
		if (mFuture.isDone()) {
			listener.readCancelled();
		} else {
			if(upgrader != null) {
				LOG.debug("Cancelling mUpgrader...");
				upgrader.closeConnection();
			}
			LOG.debug("Cancelling mFuture...");
			mFuture.cancel(true);
		}
	}

	/** Reads one side of a crawl into its session */
	private void loadCrawl(DiffType inType) throws IOException {
		loadPerformanceMonitor(inType);

		QueueManager queueManager = QueueManager.createFromConfig(mConfig,
															mResults.getSession(inType));

		//Load the AnalysisProgress
		loadAnalysisProgress(inType);

		queueManager.loadUrlsFromDb(progressThrottle, DbProjectReader::checkInterrupted);

		copyCompleted(queueManager, mResults.getSession(inType).getUrlStore());

		// Set pending urls from .db on session
		mResults.getSession(inType).setPendingUrls(loadUrlList(inType));
	}

	private File crawlFileFor(DiffType inType) {
		// The session's crawl id is used directly as the path of its crawl file.
		return new File(mResults.getSession(inType).getCrawlId());
	}

	/**
	 * Thread.interrupted() clears the flag as it checks it. SneakyThrows lets the checked
	 * InterruptedException escape from callers and method references that do not declare it.
	 */
	@SneakyThrows
	private static void checkInterrupted() {
		if (Thread.interrupted()) {
			throw new InterruptedException("Task was cancelled");
		}
	}

	@SuppressWarnings("unchecked")
	private List<UrlListItem> loadUrlList(DiffType inType) throws IOException {
		File crawlFile = crawlFileFor(inType);

		try (ObjectInputStream input = SpiderStateSerialiser.openInputStream(crawlFile, "site_urls")) {
			return VersionLoader.readHeaderData(input, mResults);
		}
	}

	private void loadPerformanceMonitor(DiffType inType) {
		File crawlFile = crawlFileFor(inType);

		SpiderPerformanceMonitor ctr;
		try (ObjectInputStream in = SpiderStateSerialiser.openInputStream(crawlFile, "performance_data")) {
			ctr = VersionLoader.readPerformance(in, listener, DbProjectReader::checkInterrupted);
		} catch (IOException e) {
			LOG.warn("Problem unserialising SpiderPerformanceMonitor continuing with new. Error: {}", String.valueOf(e));
			ctr = new SpiderPerformanceMonitor();
		}

		mResults.getSession(inType).setPerformanceMonitor(ctr);
	}

	private void loadAnalysisProgress(DiffType inType) {
		File crawlFile = crawlFileFor(inType);

		try (ObjectInputStream in = SpiderStateSerialiser.openInputStream(crawlFile,
				"serializable_spider_results")) {

			CrawlSession session = mResults.getSession(inType);
			session.getUrlStore().setLookup(CrawlAnalysisProgress.read(session, in));
			checkInterrupted();

		} catch (IOException e) {
			LOG.warn("Problem unserialising CrawlAnalysisProgress continuing with new. Error: {}", String.valueOf(e));
		}
	}

	private static void copyCompleted(QueueManager inQueue, ResultsStorage inStore) {
		// Entries are keyed by each link's URL, so a later link with the same URL replaces an
		// earlier one.
		for (String key : inQueue.getDoneMap().keySet()) {
			checkInterrupted();
			AbstractLink link = inQueue.getDoneMap().get(key);
			inStore.getKnownUrls().put(link.getUrl(), link);

		}
	}

	private void reportProgress(long inDone, long inTotal) {
		// Guards the division below; for 250 of 1000 the percent is 250*100/1000 = 25 and the
		// forwarded fraction is 0.25.
		if (inTotal == 0) {
			return;
		}
		long percent = inDone * 100 / inTotal;
		String message = Messages.translate("dialog.readingfile.progress",
				NumberFormat.USER.format(inDone),
				NumberFormat.USER.format(inTotal));
		progressThrottle.forward(() -> new Progress((double) inDone / inTotal, message));
		throttledLog.log(() -> "Processed " + percent + "% ("
				+ NumberFormat.USER.format(inDone) + " of " + NumberFormat.USER.format(inTotal) + ")");
	}

	/** Pairs each URL's current and previous results into diff entries */
	private void createSpiderUrls() throws SQLException {
		try {
			int i = 0;

			// The total for progress is the row count of the NORMAL filter table of the crawl
			// session's store.
			int total = ((DbStorage) mResults.getSession(DiffType.CRAWL).getStorage())
					.getDataStore().getFilterTable(FilterKeyType.NORMAL).rowCount();

			final String sqlPath = DbUpgradeUtils.getSqlPath(projectFile);
			// Opens its own SQLite connection on the project's database, named after the current
			// thread, and closes it when the loop ends.
			SqliteDatabase db = new SqliteDatabase(sqlPath);
			try (Connection handle = db.connect(Thread.currentThread().getName())) {
				PagedIterator<UrlRow> iterator = new PagedIterator<>(handle,
																	 FilterKeymapColumns.getKeyMapName(FilterKeyType.NORMAL),
																	 FilterKeymapColumns.getColumns(),
																	 DbProjectReader::readUrlRow);

				while (iterator.hasNext()) {
					UrlRow urlRow = iterator.next();

					// Either link may be null; a URL found only on the current side gets a
					// previous link of null.
					AbstractLink currentLink = findResultFor(urlRow, DiffType.DIFF_CURRENT);
					AbstractLink previousLink = findResultFor(urlRow, DiffType.DIFF_PREVIOUS);

					mResults.notifyDiffChanges(currentLink, previousLink, urlRow.getEntries());

					reportProgress(++i, total);
				}
			}
		} catch (SQLException e) {
			LOG.fatal("createSpiderUrls failed {}", e, e);
			throw e;
		}
	}

	private AbstractLink findResultFor(UrlRow inRow, DiffType inType) {
		AbstractLink result = null;
		// A side's link is looked up only when the row has a filter entry from that side; the
		// result is still null if the URL is not in that session's known URLs.
		boolean isPresentInDiff = inRow.getEntries().keySet().stream().anyMatch(key -> key.getDiffSide() == inType);
		if (isPresentInDiff) {
			result = mResults.getSession(inType).getUrlStore().getKnownUrls().get(inRow.getUrl());
		}
		return result;
	}

	private static UrlRow readUrlRow(ResultSet inResultSet) throws SQLException {
		String url = inResultSet.getString(FilterKeymapColumns.PAGE_ID.getName());
		// A raw map keyed by CrawlDiffType, filled from the current row's filter columns.
		EnumMap filters = new EnumMap(CrawlDiffType.class);
		FilterKeyTable2.readFilters(filters, inResultSet);
		return new UrlRow(url, filters);
	}

	private void applyConfig() {
		// Called on every cancel or failure so mConfig does not keep settings from the partly
		// loaded crawl. Both the main and auth configs are reset to the defaults stored in the
		// internal settings directory.
		final SpiderConfigManager manager = new SpiderConfigManager(mConfig.getInternalUrlSettings().getDirectory());
		final AuthConfigStore authConfigStore = new AuthConfigStore(mConfig.getInternalUrlSettings().getDirectory());

		manager.loadDefaults(mConfig);
		authConfigStore.loadDefaults(mConfig.getExcludeConfig().getAuthConfig());
	}
}
