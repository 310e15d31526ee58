/*
 * Compares a current and a previous crawl on a single background thread and records each
 * difference into the crawl's NORMAL filtered-element store. startDiff runs a fixed order: the
 * subclass hook generateDiffs, an import of the current then the previous crawl directory, then
 * one DiffGenIterator pass per FilterKeyType, and finally the saveDiffs, finishDiff and
 * cleanupDiff hooks. Progress, success, cancellation and failure all go back through the
 * DiffGenListener. cancelDiff stops the run by interrupting the worker, and that interruption
 * surfaces as the cancelled outcome inside the task.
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
import seo.spider.results.CrawlResults2;
import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.RowSink;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.spider.CrawlErrorMessage;

import uk.co.mivotor.db.utils.OperationInterruptedException;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.storage.db.CrawlDataSaver;
import uk.co.mivotor.seospider.storage.db.DatabaseCrawlStorage;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.storage.db.FilteredElementStore;
import uk.co.mivotor.seospider.upgrade.CancellationReason;
import uk.co.mivotor.seospider.upgrade.CrawlFileUpgrader;
import uk.co.mivotor.utils.threads.NamedThreadFactory;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedConsumer;

/**
 * Responsible for comparing two crawls, diff'ing the results, and issuing callbacks.
 *
 */
abstract class DiffGenerator {

    private static final Logger log = LogManager.getLogger(DiffGenerator.class);

    protected final CrawlDiffProjectKeys spider;
    protected final ResultsManager crawlResults;
    protected final Path outputPath;
    private final SpiderCrawlDiffConfig config;

    private final ExecutorService executor;
    /**
     * Starts as an already completed future, so a cancelDiff before startDiff takes the isDone
     * branch and reports cancelled instead of dereferencing null.
     */
    private Future<Void> task = ConcurrentUtils.constantFuture(null);
    private final RateLimitedConsumer<Progress> progressNotifier;
    private final DiffGenListener listener;
    private final AtomicBoolean running = new AtomicBoolean();

    protected DiffGenerator(CrawlDiffProjectKeys spider, ResultsManager crawlResults, SpiderCrawlDiffConfig config,
                            Path outputPath, DiffGenListener listener) {
        this.spider = spider;
        // A single worker thread means a second startDiff queues behind the first, while task only
        // ever refers to the most recent submission.
        this.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("DiffGenerator"));
        this.crawlResults = crawlResults;
        this.config = config;
        this.outputPath = outputPath;
        this.listener = listener;
        // Every progress update from the diff loop and from the upgraders goes through this
        // rate-limited wrapper with a limit of 500L rather than straight to listener.onProgress.
        this.progressNotifier = new RateLimitedConsumer<>(listener::onProgress, 500L);
    }


    final void startDiff() {
        this.task = executor.submit(() -> {
            try {
                generateDiffs();
                // The imports must finish before the iterator below opens both directories; the
                // current crawl is imported first, then the previous.
                performImport(spider.getCurrDirFile());
                performImport(spider.getPrevDirFile());
                for (FilterKeyType key : FilterKeyType.allValues()) {
                    // Try-with-resources closes each per-key iterator even when recording throws
                    // or the thread is interrupted.
                    try (var iter = new DiffGenIterator(spider.getCurrDirFile(), spider.getPrevDirFile(), key, crawlResults)) {
                        int total = iter.getTotal();
                        int count = 0;
                        while (iter.hasNext()) {
                            var result = iter.nextResult();
                            ++count;
                            // The float cast avoids integer division: with 25 rows done out of 200
                            // it gives 0.125, where int division would give 0.
                            var progress = (float) count / total;
                            // The separate progress local exists because the lambda can only
                            // capture effectively final values, and count changes on each row.
                            progressNotifier.submit(() -> new Progress(progress, Messages.format("crawldiff.generating.progress",
                                    key.getName())));
                            for (SeoElementFilterKey filterKey : SeoElementFilterKey.allKeys()) {
                                DiffStatus status = result.diffStatus(filterKey);
                                // This switch is a statement, so DiffStatus values other than
                                // these four record nothing here and don't stop the CURRENT and
                                // PREVIOUS checks below.
                                switch (status) {
                                    case MISSING -> recordDiff(result, filterKey, RowSink.MISSING);
                                    case NEW -> recordDiff(result, filterKey, RowSink.NEW);
                                    case ADDED -> recordDiff(result, filterKey, RowSink.ADDED);
                                    case REMOVED -> recordDiff(result, filterKey, RowSink.REMOVED);
                                }
                                // The CURRENT and PREVIOUS sinks are filled regardless of the diff
                                // status, so one row can land in several sinks for the same filter
                                // key.
                                if (result.getCurrentFilterKeys().contains(filterKey)) {
                                    recordDiff(result, filterKey, RowSink.CURRENT);
                                }
                                if (result.getPreviousFilterKeys().contains(filterKey)) {
                                    recordDiff(result, filterKey, RowSink.PREVIOUS);
                                }
                                // Parity rows are written only for configured filter keys, when
                                // the current row carries PARITY_ALL but lacks this key; both
                                // parity sinks then get the row.
                                if (config.getFilterKeys().contains(filterKey) &&
                                        result.getCurrentFilterKeys().contains(SeoElementFilterKey.PARITY_ALL) &&
                                        !result.getCurrentFilterKeys().contains(filterKey)) {
                                    recordDiff(result, filterKey, RowSink.PARITY_CURRENT);
                                    recordDiff(result, filterKey, RowSink.PARITY_PREVIOUS);
                                }
                            }
                            // Flushed once per row, after all filter keys for that row have been
                            // recorded.
                            getCrawl().getDatabase().getCacheStore().forType(FilterKeyType.NORMAL).flush();
                        }
                        // Pushes out any update the rate limiter held back, once the current key's
                        // rows are done.
                        progressNotifier.flush();
                    }
                }

                saveDiffs();
                finishDiff();
                cleanupDiff();
                listener.onSuccess();
            } catch (InterruptedException | OperationInterruptedException ex) {
                log.info("DiffGenerator.diff cancelled");
                listener.onCancelled();
                Thread.currentThread().interrupt();
            } catch (Exception ex) {
                log.error(() -> "DiffGenerator.diff failed " + ex, ex);
                // Falls back to toString when the exception has no message, so the listener never
                // receives a null error text.
                String msg = ex.getLocalizedMessage();
                if (msg == null) msg = ex.toString();
                listener.onFailed(new CrawlErrorMessage(msg));
            }
            running.set(false);
            return null;
        });
    }


    final void cancelDiff(CancellationReason reason) {
        log.info("Crawl diff generation cancelled, reason: {}",  reason.getMessage());
        if (task.isDone()) {
            listener.onCancelled(); // Already complete when cancel pressed
        } else {
            // Passing true interrupts the running worker, which ends up in the cancellation catch
            // of the submitted task.
            task.cancel(true);
        }
    }

    protected abstract void generateDiffs();

    protected abstract void saveDiffs();

    protected abstract void finishDiff();

    protected abstract void cleanupDiff();


    protected final String getCrawlName() {
        // The cast requires the crawl's database to be a DatabaseCrawlStorage; any other type
        // throws ClassCastException.
        return ((DatabaseCrawlStorage)getCrawl().getDatabase()).getTableName();
    }

    protected final CrawlResults2 getCrawl() {
        return crawlResults.get(CrawlStorageType.CRAWL);
    }

    protected final void performImport(File dir) {
        SoftwareVersion version = CrawlDataSaver.readSoftwareVersion(dir);
        // The upgrader is built for the software version stored in the directory, and its progress
        // reports share the diff's rate-limited notifier.
        var upgrader = CrawlFileUpgrader.create(version, crawlResults, outputPath, dir, p -> progressNotifier.submit(() -> p));
        try {
            upgrader.performPreImportUpgrade2();
        } catch (Exception ex) {
            log.error(() -> "performPreImportUpgrade failed " + ex, ex);
            upgrader.completeUnzip();
            // The rethrow needs no throws clause because of precise rethrow, so both upgrader
            // calls can only throw unchecked exceptions; if the first phase fails, the second
            // never runs.
            throw ex; // Re-throw, handled in an outer method
        }

        try {
            upgrader.performImportUpgrade();
        } catch (Exception ex) {
            log.error(() -> "performPostImportUpgrade failed " + ex, ex);
            upgrader.completeUnzip();
            throw ex; // Re-throw, handled in an outer method
        }
    }


    /**
     * Stores the row's URL for the given sink together with its opposite URL, tagged with the sink
     * and filter key, in the NORMAL store that the diff loop flushes.
     */
    private void recordDiff(DiffRow2 result, SeoElementFilterKey filterKey, RowSink source) {
        ((FilteredElementStore)getCrawl().getDatabase().getCacheStore().forType(FilterKeyType.NORMAL))
                .addFilterWithName(result.urlFor(source), result.oppositeUrlFor(source), source, filterKey);
    }
}
