/*
 * Runs one crawl comparison as a background task on a single-thread executor, with subclasses
 * supplying the prepare, export, saveResults and cleanUp steps around a shared diffing loop. The
 * task upgrades both imported crawl directories, then merges current and previous rows for every
 * filter key type. For each row it writes entries for every filter key into the NORMAL filter
 * store of the CRAWL session. The running flag and the task future let cancel and the worker agree
 * on which of them reports a cancellation.
 */
package uk.co.mivotor.seospider.crawldiff;

import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang3.concurrent.ConcurrentUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderCrawlDiffConfig;
import seo.spider.results.CrawlSession;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.spider.ReadFailure;

import uk.co.mivotor.seospider.dbupgrade.CancelReason;
import uk.co.mivotor.seospider.dbupgrade.CrawlUpgrader;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.db.DbStorage;
import uk.co.mivotor.seospider.storage.db.FilterKeyStore;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.storage.db.SpiderStateSerialiser;
import uk.co.mivotor.db.utils.DatabaseRuntimeException;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Abstract base class for crawl diff generation. Handles common
 * serialised and regular crawl diff generation.
 */
abstract class DiffGenerator {
    private static final Logger logger = LogManager.getLogger(DiffGenerator.class);

    private final ExecutorService executor;
    /**
     * Set once by whichever of the worker or cancel gets there first. The worker does its work
     * only if it wins, and cancel reports directly only if it wins before the worker starts.
     */
    private final AtomicBoolean running = new AtomicBoolean();
    private final DiffGenListener listener;
    private final RateLimitedMessageForwarder<Progress> progress;
    private final SpiderCrawlDiffConfig diffConfig;
    /**
     * This starts as an already completed future, so a cancel that comes before generate takes the
     * isDone branch and reports cancellation at once.
     */
    private Future<Void> task = ConcurrentUtils.constantFuture(null);

    protected final CrawlDiffProjectKeys context;
    protected final CrawlSessionResults results;
    protected final Path diffPath;

    protected DiffGenerator(CrawlDiffProjectKeys context, CrawlSessionResults results, SpiderCrawlDiffConfig diffConfig,
            Path diffPath, DiffGenListener listener) {
        this.context = context;
        this.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("DiffGenerator"));
        this.results = results;
        this.diffConfig = diffConfig;
        this.diffPath = diffPath;
        this.listener = listener;
        // Progress reaches listener.onProgress through a forwarder limited by the 500 interval, so
        // updates sent for every row do not flood the listener.
        this.progress = new RateLimitedMessageForwarder<>(listener::onProgress, 500L);
    }

    /**
     * A second call submits a task that finds running already true and returns without doing
     * anything.
     */
    final void generate() {
        task = executor.submit(() -> {
            // A cancel that came before the task began has already told the listener.
            if (!running.compareAndSet(false, true)) {
                return null;
            }
            try {
                // prepare runs before the upgrades; the serialised generator upgrades its saved
                // diff directory here.
                prepare();

                // Both directories must be upgraded before DiffRowMerger reads them.
                upgradeImportedFile(context.getCurrDir());
                upgradeImportedFile(context.getPrevDir());

                for (var keyType : FilterKeyType.allValues()) {
                    // try-with-resources closes the merger after each key type, even when a row
                    // throws.
                    try (var rows = new DiffRowMerger(context.getCurrDir(), context.getPrevDir(), keyType, results)) {
                        int count = 0;
                        int total = rows.getTotalRows();

                        while (rows.hasNext()) {
                            var row = rows.nextRow();
                            count++;

                            // With total 200, the 50th row gives 0.25, so the value is a fraction
                            // of 1 and not a percentage.
                            double progressPercents = (double)count / total;
                            progress.forward(() -> new Progress(progressPercents,
                                    Messages.translate("crawldiff.generating.progress", keyType.getName())));

                            // Every key is checked on every row. The switch handles only the four
                            // listed diff types, and any other value records nothing here.
                            for (var key : SeoElementFilterKey.allKeys()) {
                                // New and removed keys are handled here.
                                switch (row.diffTypeOf(key)) {
                                    case ADDED -> recordChange(row, key, CrawlDiffType.ADDED);
                                    case NEW -> recordChange(row, key, CrawlDiffType.NEW);
                                    case REMOVED -> recordChange(row, key, CrawlDiffType.REMOVED);
                                    case MISSING -> recordChange(row, key, CrawlDiffType.MISSING);
                                }

                                // CURRENT and PREVIOUS are recorded independently, so a key
                                // present in both crawls gets two entries.
                                if (row.getCurrentFilterKeys().contains(key)) {
                                    recordChange(row, key, CrawlDiffType.CURRENT);
                                }

                                if (row.getPrevFilterKeys().contains(key)) {
                                    recordChange(row, key, CrawlDiffType.PREVIOUS);
                                }

                                // Record any current or previous parity changes
                                if (diffConfig.getParityStrategies().contains(key) &&
                                        row.getCurrentFilterKeys().contains(SeoElementFilterKey.PARITY_ALL) &&
                                        !row.getCurrentFilterKeys().contains(key)) {
                                    recordChange(row, key, CrawlDiffType.PARITY_CURRENT);
                                }

                                if (diffConfig.getParityStrategies().contains(key) &&
                                        row.getPrevFilterKeys().contains(SeoElementFilterKey.PARITY_ALL) &&
                                        !row.getPrevFilterKeys().contains(key)) {
                                    recordChange(row, key, CrawlDiffType.PARITY_PREVIOUS);
                                }
                            }

                            // The store is flushed after each row, so entries are written row by
                            // row rather than held until the key type is finished.
                            getCrawlResults().getStorage()
                                    .getFilterStores()
                                    .get(FilterKeyType.NORMAL)
                                    .flush();
                        }

                        // Sends any progress message still held back by the rate limit once the
                        // key type is done.
                        progress.flush();
                    }
                }

                // These three steps run only after every key type has been diffed. Any exception
                // skips them all.
                export();

                saveResults();

                cleanUp();

                listener.onSuccess();
            } catch (InterruptedException | DatabaseRuntimeException e) {
                logger.info("DiffGenerator.diff cancelled");
                listener.onCancelled();
                Thread.currentThread().interrupt();
            } catch (Exception e) {
                logger.error(() -> "DiffGenerator.diff failed " + e, e);

                // Falls back to toString when the exception has no localized message.
                String errorMessage = e.getLocalizedMessage() == null ?
                        e.toString() :
                        e.getLocalizedMessage();

                listener.onFailed(new ReadFailure(errorMessage));
            }

            return null;
        });
    }

    final void cancel(CancelReason reason) {
        logger.info("Crawl diff generation cancelled, reason: {}", reason.getMessage());

        // A task that has finished, or a generate that was never called, still gets onCancelled
        // here.
        if (task.isDone()) {
            listener.onCancelled();
        } else if (task.cancel(true) && running.compareAndSet(false, true)) {
            // The task had not begun and now never will, so no catch block reports the
            // cancellation; otherwise the interrupted worker's catch block reports it.
            listener.onCancelled();
        }
    }

    /**
     * Prepares data before diff generation.
     */
    protected abstract void prepare() throws InterruptedException;

    protected abstract void export();

    protected abstract void saveResults();

    protected abstract void cleanUp();

    /**
     * Expects the CRAWL session's storage to be a DbStorage; any other type makes the cast throw
     * ClassCastException.
     */
    protected final String getCrawlDbPath() {
        return ((DbStorage)getCrawlResults().getStorage()).getFilePath();
    }

    protected final CrawlSession getCrawlResults() {
        return results.getSession(DiffType.CRAWL);
    }

    /**
     * Reads the software version stored in dir and builds an upgrader whose messages go to the
     * progress forwarder. It runs the pre-import upgrade and then the post-import upgrade. A
     * failure in either rolls back and rethrows, so generate's catch reports it as cancelled or
     * failed.
     */
    protected final void upgradeImportedFile(File dir) throws InterruptedException {
        var version = SpiderStateSerialiser.readSoftwareVersion(dir);
        var upgrader =
                CrawlUpgrader.create(version, results, diffPath, dir, message -> progress.forward(() -> message));
        try {
            upgrader.performPreImportUpgrade2();
        } catch (Exception e) {
            logger.error(() -> "performPreImportUpgrade failed " + e, e);
            upgrader.rollback();
            throw e;
        }

        try {
            upgrader.performPostImportUpgradeForCrawl();
        } catch (Exception e) {
            logger.error(() -> "performPostImportUpgrade failed " + e, e);
            upgrader.rollback();
            throw e;
        }
    }

    /**
     * Adds one entry to the NORMAL filter store. The row supplies the URL and the other URL for
     * this diffType.
     */
    private void recordChange(DiffRow2 row, SeoElementFilterKey key, CrawlDiffType diffType) {
        ((FilterKeyStore)getCrawlResults().getStorage()
                .getFilterStores()
                .get(FilterKeyType.NORMAL))
                .addEntry(row.urlFor(diffType), row.otherUrlFor(diffType), diffType, key);
    }
}
