/*
 * Loads a saved crawl project in two background tasks that run in order on one named thread. start
 * performs the pre-import upgrade, reads the site URL list and the saved config state, then passes
 * a preamble to the listener. resume loads performance data, crawl progress and queued URLs,
 * replays completed URLs into the results, or in crawl-diff mode loads both crawls and records a
 * diff per filter-key row, then runs the post-import upgrade and reports completion. resume relies
 * on upgrader and urlList having been set by start. cancel waits until start's task has begun,
 * then closes the upgrader connection and interrupts the task. A failure restores the default
 * config and is reported through the listener.
 */
package uk.co.mivotor.seospider.upgrade;

import uk.co.mivotor.seospider.dbupgrade.CancelReason;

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

import org.apache.commons.lang3.concurrent.ConcurrentUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.ConfigLoadResult;
import seo.spider.config.SpiderConfigManager;
import seo.spider.config.AuthConfigStore;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.io.UrlListItem;
import seo.spider.results.CrawlAnalysisProgress;
import seo.spider.results.ResultsStorage;
import seo.spider.results.CrawlSession;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElement;
import seo.spider.spider.ReadFailure;
import seo.spider.spider.CrawlFilePreamble;
import seo.spider.spider.QueueManager;
import seo.spider.spider.SpiderPerformanceMonitor;
import seo.spider.spider.CrawlRequest;
import seo.spider.time.StopWatch;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.db.utils.EmbeddedDerbyDatabase;
import uk.co.mivotor.db.utils.OperationInterruptedException;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.tables.FilterKeymapColumns;
import uk.co.mivotor.seospider.db.FilterKeyTable;
import uk.co.mivotor.seospider.tables.PagedIterator;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.db.SpiderStateSerialiser;
import uk.co.mivotor.seospider.storage.db.DatabaseCrawlStorage;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.utils.thread.NamedThreadFactory;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.NumberFormat;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;
import uk.co.mivotor.utils.utils.ThrottledLogger;
import seo.spider.ui.SpiderEventListener;
import uk.co.mivotor.seospider.dbupgrade.CrawlUpgrader;

public final class DbProjectReader implements ProjectReader
{
    private static final Logger LOG = LogManager.getLogger(DbProjectReader.class);
    /**
     * Used only for the percentage log lines written by reportProgress.
     */
    private static final ThrottledLogger throttledLog = new ThrottledLogger(LOG, 5);
    private final SpiderConfig config;
    private final CrawlSessionResults results;
    private final RateLimitedMessageForwarder<Progress> progressThrottle;
    /**
     * Started in start's task and read at the end of resume, so the logged load time covers both
     * steps.
     */
    private final StopWatch stopWatch;
    /**
     * Initially an already-completed future. Each submit replaces it, so cancel acts on the most
     * recently submitted task.
     */
    private Future<Void> future = ConcurrentUtils.constantFuture(null);
    /**
     * Because the executor has a single thread, resume's task cannot run until start's task has
     * finished.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("DbProjectReader"));
    private List<UrlListItem> urlList;
    private final SpiderEventListener listener;
    private final SoftwareVersion version;
    private final Path path;
    private final File file;
    /**
     * Empty static hook run first in both tasks, so it is shared by every reader.
     */
    private static Runnable testRunnable = () -> {
    };
    /**
     * Null until start's task creates it; cancel checks for null before closing its connection.
     */
    private CrawlUpgrader upgrader;
    /**
     * Starts with no permits; start's task releases one as soon as it runs, and cancel takes it.
     */
    private final Semaphore started = new Semaphore(0);
	/**
	 * Only stores its collaborators; no file or database work happens until start.
	 */
	@SuppressWarnings("rawtypes")

    DbProjectReader(SpiderEventListener listener, SpiderConfig config, CrawlSessionResults results, Path path, File file, SoftwareVersion readVersion)
    {
        this.listener = listener;
        this.stopWatch = new StopWatch();
        this.config = config;
        this.results = results;
        // Progress from reportProgress and from queue import goes through this forwarder to
        // listener::setSegment; resume flushes it after its replay loop.
        this.progressThrottle = new RateLimitedMessageForwarder<>(listener::setSegment, 500L);
        this.file = file;
        this.version = readVersion;
        this.path = path;
    }
    @Override
    public final void start()
    {
        // Returning null makes the lambda a Callable, which is what lets the checked exceptions
        // caught below be rethrown from inside it.
        future = executor.submit(() -> {
            try
            {
                // Released before any slow work, so a waiting cancel can go ahead without waiting
                // for the upgrade.
                started.release();
                LOG.debug("Running mTestRunnable");
                testRunnable.run();
                LOG.debug("mTestRunnable done.");
                stopWatch.start();
                upgrader = CrawlUpgrader.create(version, results, path, file, listener::setSegment);
                try {
                    // Runs before anything is read from the project. Any failure in this block
                    // rolls the upgrade back, and the rethrown exception then reaches the outer
                    // handlers, which restore the config.
                    upgrader.performPreImportUpgrade2();
                    results.setCrawlName(file.getName());
                    // Reads the "site_urls" entry from the file named by the CRAWL session's crawl
                    // name (see getCrawlFile); resume later passes this list to onComplete.
                    urlList = loadSiteUrls(DiffType.CRAWL);

                    final SpiderConfigPersistableState spiderConfigState = results.getResults(DiffType.CRAWL).getPersistableState();
                    // The config is overwritten from the saved state here, which is why every
                    // failure path calls restoreConfig.
                    config.applyState(spiderConfigState);
                    results.getDisplayElements().forEach(SeoElement::flushUpdater);
                    listener.setSegment(new Progress(Messages.translate("dialog.dbreader.connecting")));
                }
                catch (final Exception e)
                {
                    LOG.error(() -> "doPerformPreImportUpgrade failed, restoring backup " + e, e);
                    upgrader.rollback();
                    throw e;
                }
                // Reached only when the block above succeeded; the failure paths skip this close.
                results.getStore().close();
                listener.applyFilter(new CrawlFilePreamble(config.getSpiderMode(), urlList, file));
            }
            catch (InterruptedException | OperationInterruptedException e)
            {
                // Cancellation path: the defaults replace the config applied from the file, and
                // the listener's selection is cleared instead of a failure being reported.
                LOG.debug(() -> "startReadingFromDisk readCancelled " + e, e);
                restoreConfig();
                listener.clearSelection();
                Thread.currentThread().interrupt();//Interrupt state cleared, don't forget to re-interrupt.
            }
            catch (Exception e)
            {
                LOG.error(() -> "startReadingFromDisk readFailed " + e, e);
                restoreConfig();
                // Any other Exception is reported to the listener together with the version that
                // was read.
                listener.selectEntry(new ReadFailure(version, e));
            }
            catch (Throwable e)
            {
                // Errors that are not Exceptions are logged and rethrown, so the future completes
                // with them.
                LOG.fatal(() -> "startReadingFromDisk readFailed " + e, e);
                throw e;
            }
            return null;
        });

    }
    @SuppressWarnings("rawtypes")

    @Override
    public final void resume()
    {

        future = executor.submit(() -> {

            try
            {
                // checkInterrupted clears and acts on the interrupt flag, so a cancel that arrives
                // between the two tasks stops resume before any work starts.
                testRunnable.run();
                checkInterrupted();
                // Stays false in crawl-diff mode; otherwise it becomes true when the render
                // support check changes the config.
                boolean resumeWithoutDiscardingData = false;
                if (config.getSpiderMode() == SpiderMode.CRAWL_DIFF)
                {
                    QueueManager.createFromConfig(this.config, this.results.getResults(DiffType.CRAWL));
                    this.results.getResults(DiffType.CRAWL).setPerformanceMonitor(new SpiderPerformanceMonitor());
                    // Each diff side is loaded from the crawl file named by its own session.
                    this.loadCrawl(DiffType.DIFF_CURRENT);
                    this.loadCrawl(DiffType.DIFF_PREVIOUS);

                    int progress = 0;
                    // The total for progress is the row count of the NORMAL filter table in the
                    // CRAWL session's store.
                    int totalUrls = ((DatabaseCrawlStorage) this.results.getResults(DiffType.CRAWL).getDatabase()).getDataStore()
                            .getFilterTable(FilterKeyType.NORMAL).countRows();
                    // Opens the project file's database directly, with a connection named after
                    // the current thread; the try closes the connection even on failure.
                    try (Connection fromDb = new EmbeddedDerbyDatabase(ColumnUpgradeHelper.toSqlPath(this.file))
                            .connect(Thread.currentThread().getName()))
                    {
                        final PagedIterator<NamedFilterKeys> it = new PagedIterator<>(fromDb,
                                FilterKeymapColumns.columnsFor(FilterKeyType.NORMAL), FilterKeymapColumns.allColumns(), DbProjectReader::readRow);
                        while (it.hasNext())
                        {
                            final NamedFilterKeys row = it.next();
                            // Each side is looked up only when the row has a filter key stored for
                            // that side; otherwise null is passed to recordDiff.
                            AbstractLink firstMatchingData = this.findMatchingData(row, DiffType.DIFF_CURRENT);
                            AbstractLink lastMatchingData = this.findMatchingData(row, DiffType.DIFF_PREVIOUS);
                            this.results.recordDiff(firstMatchingData, lastMatchingData, row.getFilterKeys());
                            progress++;
                            this.reportProgress(progress, totalUrls);
                        }
                    }
                    catch (SQLException e)
                    {
                        // Rethrown so the generic handler below restores the config and reports a
                        // ReadFailure.
                        LOG.fatal(() -> "createSpiderUrls failed " + e, e);
                        throw e;
                    }

                    this.results.pauseAll();

                }
                else
                {
                    ConfigLoadResult renderSupportResult;
                    renderSupportResult = SpiderConfigManager.checkRenderSupport(config);
                    resumeWithoutDiscardingData = renderSupportResult.isChanged();
                    // Order matters here: the performance monitor and crawl progress are loaded
                    // before the queue imports its URLs and copies them into the data source.
                    loadPerformanceMonitor(DiffType.CRAWL);

                    QueueManager queueManager = QueueManager.createFromConfig(config, this.results.getResults(DiffType.CRAWL));

                    loadCrawlProgress(DiffType.CRAWL);
                    queueManager.importUrls(progressThrottle);
                    copyUrls(queueManager, this.results.getResults(DiffType.CRAWL).getDataSource());

                    // Counts URLs already completed in the queue, which are the only ones replayed
                    // below.
                    int totalUrls = queueManager.getDoneMap().size();
                    int progress = 0;

                    StopWatch watch = new StopWatch();
                    watch.start();

                    for (String url : queueManager.getDoneMap().keySet())
                    {
                        // Each completed link goes through results.addData, so the results are
                        // rebuilt from the stored links.
                        results.addData((AbstractLink) queueManager.getDoneMap().get(url));

                        progress++;
                        this.reportProgress(progress, totalUrls);
                    }

                    LOG.info("Processed {} completed urls through SpiderResults in {}", NumberFormat.USER.format(progress), watch.getTime());

                    // Pushes any progress update still held back by the rate limit.
                    progressThrottle.flush();

                    results.pauseAll();
                }

                try
                {
                    // A failure in the post-import upgrade rolls back and then goes through the
                    // same failure handling as a load error.
                    upgrader.performPostImportUpgrade(results);
                    LOG.info("Crawl file loaded in: {}", stopWatch.getTime());
                    // Completion carries the CRAWL session, the URL list read in start and whether
                    // the render support check changed the config.
                    listener.onComplete(new CrawlRequest(results.getResults(DiffType.CRAWL), urlList, resumeWithoutDiscardingData));
                }
                catch (final Exception e)
                {
                    LOG.error(() -> "performPostImportUpgrade failed " + e, e);
                    upgrader.rollback();
                    throw e;
                }
            }
            catch (InterruptedException | OperationInterruptedException e)
            {
                LOG.debug(() -> "continueReadingFromDisk readCancelled " + e, e);
                restoreConfig();
                listener.clearSelection();
                Thread.currentThread().interrupt();//Interrupt state cleared, don't forget to re-interrupt.
            }
            catch (Exception e)
            {
                LOG.error(() -> "continueReadingFromDisk readFailed " + e, e);
                restoreConfig();
                listener.selectEntry(new ReadFailure(version, e));
            }
            return null;
        });
    }

    @Override
    public final void cancel(CancelReason reason)
    {
        LOG.info("Reading from disk cancelled, reason: {}", reason.getMessage());
        LOG.debug(() -> ("mFuture.isDone() " + future.isDone()));
        // Blocks without reacting to interrupts until start's task has begun, so upgrader and
        // future reflect that task.
        started.acquireUninterruptibly();
        // A task that has already finished or failed cannot be stopped, so only the selection is
        // cleared.
        if (future.isDone())
        {
            listener.clearSelection();
            return;
        }

        if (upgrader != null)
        {
            LOG.debug("Cancelling mUpgrader...");
            // The upgrader's connection is closed as well as the thread being interrupted, so a
            // database operation inside the upgrader is cut off too.
            upgrader.closeConnection();
        }
        LOG.debug("Cancelling mFuture...");
        future.cancel(true);
    }


    @SuppressWarnings({"ReassignedVariable", "unchecked"})
    private void loadCrawl(DiffType storageType) throws IOException
    {
        // Runs the same steps as the non-diff branch of resume for one diff session and also
        // stores that session's own site URL list; links are not replayed through addData here.
        this.loadPerformanceMonitor(storageType);
        QueueManager queueManager = QueueManager.createFromConfig(config, this.results.getResults(storageType));
        this.loadCrawlProgress(storageType);
        queueManager.importUrls(this.progressThrottle);
        copyUrls(queueManager, this.results.getResults(storageType).getDataSource());

        this.results.getResults(storageType).setUrlList(loadSiteUrls(storageType));

    }

    private File getCrawlFile(DiffType storageType)
    {
        // The crawl name is used directly as a path, so a relative name resolves against the
        // working directory.
        return new File(this.results.getResults(storageType).getCrawlName());
    }

    private static void checkInterrupted()
    {
        try
        {
            // Thread.interrupted clears the flag, and the InterruptedException is rethrown
            // unchecked through sneakyThrow so this method can serve as a plain callback, as in
            // loadPerformanceMonitor.
            if (Thread.interrupted())
                throw new InterruptedException("Task was cancelled");
        }
        catch (Throwable e)
        {
            throw sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private List<UrlListItem> loadSiteUrls(DiffType storageType) throws IOException
    {
        // Opens the "site_urls" entry of the session's crawl file and closes it after reading.
        try (ObjectInputStream stream = SpiderStateSerialiser.openInputStream(this.getCrawlFile(storageType), "site_urls"))
        {
            return CrawlFileReaderBase.readSiteUrls(stream, results);
        }
    }

    private void loadPerformanceMonitor(DiffType storageType)
    {
        SpiderPerformanceMonitor spiderPerformanceMonitor;
        File crawlFile = this.getCrawlFile(storageType);
        // A missing or unreadable "performance_data" entry does not stop the load; a new monitor
        // is used instead. An InterruptedException raised through checkInterrupted is not an
        // IOException, so it still propagates.
        try (ObjectInputStream stream = SpiderStateSerialiser.openInputStream(crawlFile, "performance_data"))
        {
            spiderPerformanceMonitor = CrawlFileReaderBase.readPerformance(stream, listener, DbProjectReader::checkInterrupted);
        }
        catch (IOException e)
        {
            LOG.warn(() -> "Problem unserialising SpiderPerformanceMonitor continuing with new. Error: " + e);
            spiderPerformanceMonitor = new SpiderPerformanceMonitor();
        }
        results.getResults(storageType).setPerformanceMonitor(spiderPerformanceMonitor);
    }

    @SuppressWarnings("unchecked")
    private void loadCrawlProgress(DiffType storageType)
    {
        File crawlFile = this.getCrawlFile(storageType);
        // On an IOException the analysis progress is left unset and loading continues. The
        // interrupt check after reading is outside the IOException catch, so cancellation still
        // propagates.
        try (ObjectInputStream stream = SpiderStateSerialiser.openInputStream(crawlFile, "serializable_spider_results"))
        {
            final CrawlSession results2 = this.results.getResults(storageType);
            results2.getUrlStore().setAnalysisProgress(CrawlAnalysisProgress.read(results2, stream));
            checkInterrupted();
        }
        catch (IOException e)
        {
            LOG.warn(() -> "Problem unserialising CrawlAnalysisProgress continuing with new. Error: " + e);
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void copyUrls(final QueueManager queueManager, final ResultsStorage crawlResults)
    {
        // Each link is stored under its own key, not the URL string used as the queue's map key.
        for (String url : queueManager.getDoneMap().keySet())
        {
            AbstractLink data = (AbstractLink) queueManager.getDoneMap().get(url);
            crawlResults.getDataMap().put(data.getKey(), data);
        }
    }


    private void reportProgress(long progress, long totalUrls)
    {
        // An empty total skips reporting, which also avoids division by zero.
        if (totalUrls == 0)
            return;
        // For example, progress 250 of 1000 gives 25 for the log line, while the UI receives the
        // fraction 0.25.
        long p = progress * 100L / totalUrls;
        String message = Messages.translate("dialog.readingfile.progress", NumberFormat.USER.format(progress), NumberFormat.USER.format(totalUrls));
        this.progressThrottle.forward(() -> new Progress((double) progress / totalUrls, message));
        throttledLog.log(() -> "Processed " + p + "% (" + NumberFormat.USER.format(progress) + " of " + NumberFormat.USER.format(totalUrls) + ")");
    }


    private AbstractLink findMatchingData(final NamedFilterKeys row, DiffType dataType)
    {
        AbstractLink matchingUrlData = null;
        // A row belongs to a diff side if any of its filter keys has that side as its storage
        // type.
        final boolean isUsedInType = row.getFilterKeys().keySet().stream().anyMatch(fk -> fk.getStorageType() == dataType);
        if (isUsedInType)
        {
            // A new results store is created for every lookup and queried by the row's URL name.
            matchingUrlData = this.results.getResults(dataType).getDatabase().createResultsStore().get(row.getName());
        }
        return matchingUrlData;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static NamedFilterKeys readRow(final ResultSet rs) throws SQLException
    {
        final String name = rs.getString(FilterKeymapColumns.NAME.getName());
        // Raw EnumMap keyed by CrawlDiffType and filled from all filter columns of the row.
        final EnumMap filterKeys = new EnumMap(CrawlDiffType.class);
        FilterKeyTable.readAllFilters(filterKeys, rs);
        return new NamedFilterKeys(name, filterKeys);
    }
    private void restoreConfig()
    {
        // Loads the defaults from the user directory into the config and the auth store, replacing
        // the state that start applied from the project.
        SpiderConfigManager loader = new SpiderConfigManager(config.getUserDirectory().getPath());
        AuthConfigStore loader2 = new AuthConfigStore(config.getUserDirectory().getPath());
        loader.loadDefaults(config);
        loader2.loadDefaults(config.getAuthStore().getAuthFile());
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // T is inferred as RuntimeException at the call sites, so the cast is not checked at
        // runtime and the original checked exception passes through unwrapped. The declared return
        // type lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }


}
