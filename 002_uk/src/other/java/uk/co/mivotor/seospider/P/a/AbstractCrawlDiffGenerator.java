/*
 * Runs a crawl diff on one background thread and reports the outcome through a CrawlDiffListener.
 * generate submits a task that first upgrades the crawl and both paired storage files. For every
 * FilterKeyType it then walks the paired rows and writes each row's paired, unpaired and parity
 * statuses into the current crawl's NORMAL filter-key storage. After all key types it calls the
 * subclass hooks writeMetadata, diffSerialisedData and cleanUp in that order, then onSuccess. The
 * running flag, shared by the task and cancel, decides which of the two reports a cancellation
 * that arrives before the task starts.
 */
package uk.co.mivotor.seospider.P.a;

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
import seo.spider.results.id1801461608;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.id695894389;
import seo.spider.spider.id1575041401;

import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.id1442529552;
import uk.co.mivotor.utils.utils.id1699739783;

abstract class AbstractCrawlDiffGenerator {

    private static final Logger LOGGER = LogManager.getLogger(AbstractCrawlDiffGenerator.class);

    protected final id234677204 storage;
    protected final id1801461608 results;
    protected final Path path;
    private final CrawlDiffListener listener;
    /**
     * Single-thread executor, so submitted tasks run one at a time on a thread from the factory
     * named DiffGenerator.
     */
    private final ExecutorService executor;
    /**
     * Claimed with compareAndSet, either by the task when it starts or by cancel when cancel wins
     * before the task starts. It is never cleared, so one instance does its work at most once and
     * a later generate call submits a task that returns immediately.
     */
    private final AtomicBoolean running = new AtomicBoolean();
    private final SpiderCrawlDiffConfig config;
    /**
     * Forwards progress to listener.onProgress; both the row loop and the file upgrades publish
     * through it.
     */
    private final id1699739783<id1442529552> progressReporter;
    /**
     * Starts as an already completed future, so a cancel before generate takes the isDone branch
     * and reports onCancelled directly.
     */
    private Future<Void> future = ConcurrentUtils.constantFuture(null);

    protected AbstractCrawlDiffGenerator(final id234677204 storage,
                                         final id1801461608 results,
                                         final SpiderCrawlDiffConfig config,
                                         final Path path, final CrawlDiffListener listener) {

        this.storage = storage;
        this.executor = Executors.newSingleThreadExecutor(new uk.co.mivotor.utils.U.id1986286646("DiffGenerator"));

        this.results = results;
        this.config = config;
        this.path = path;

        this.listener = listener;

        progressReporter = new id1699739783<>(listener::onProgress, 500L);
    }

    /** Performs the crawl diff generation. */
    final void generate() {
        // Replaced on each call, so cancel only sees the most recently submitted task.
        future =
                executor.submit(() -> {
                    // Returns without any callback when cancel has already claimed the flag,
                    // because cancel then reports the outcome itself.
                    if (!running.compareAndSet(false, true)) {
                        return null;
                    }
                    try {
                        // Every file is upgraded before any row is read from it. An upgrade
                        // failure skips all row work and goes straight to the catch blocks.
                        upgradeCrawl();
                        upgradeFile(storage.id247932021());
                        upgradeFile(storage.id499292051());

                        // One pass per key type. The try-with-resources closes each key type's row
                        // source before the next one opens, including on exceptions. The local
                        // results shadows the field, hence this.results in the constructor call.
                        for (final FilterKeyType keyType : FilterKeyType.allValues()) {
                            try (final id284993349 results = new id284993349(
                                    storage.id247932021(),
                                    storage.id499292051(),
                                                                             keyType, this.results
                            )) {

                                int i = 0;
                                // Total row count, used as the progress denominator; for row 250
                                // of 1000 the fraction is 250 / 1000 = 0.25.
                                final int count = results.id1986286646();
                                while (results.hasNext()) {
                                    id945878610 row = results.id142006137();
                                    i++;
                                    // Copy of i, because a lambda can capture only effectively
                                    // final locals.
                                    final int current = i;
                                    // The progress value is built inside a lambda handed to the
                                    // reporter, with a message keyed by
                                    // crawldiff.generating.progress and the key type's name.
                                    progressReporter.id1986286646(() -> new id1442529552(
                                            (float) current / count,
                                            uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                                                    "crawldiff.generating.progress",
                                                    keyType.getName()
                                            )
                                    ));

                                    // Each key is checked independently, so one row can record
                                    // several statuses for the same key.
                                    for (final SeoElementFilterKey key : SeoElementFilterKey.id499292051()) {
                                        // Write paired statuses
                                        switch (row.id1986286646(key)) {
                                            // Only these four paired statuses are recorded; any
                                            // other value from the row falls to default and writes
                                            // nothing at this step.
                                            case ADDED:
                                                recordStatus(row, key, id695894389.ADDED);
                                                break;
                                            case NEW:
                                                recordStatus(row, key, id695894389.NEW);
                                                break;
                                            case REMOVED:
                                                recordStatus(row, key, id695894389.REMOVED);
                                                break;
                                            case MISSING:
                                                recordStatus(row, key, id695894389.MISSING);
                                                break;

                                            default:
                                                break;
                                        }

                                        // Write unpaired statuses
                                        if (row.id1986286646().contains(key)) {
                                            recordStatus(row, key, id695894389.CURRENT);
                                        }

                                        // Checked independently of CURRENT, so a key present in
                                        // both sets gets both records.
                                        if (row.id142006137().contains(key)) {
                                            recordStatus(row, key, id695894389.PREVIOUS);
                                        }

                                        // Record parity statuses if the filter is enabled
                                        final boolean parityEnabled =
                                                this.config.id1986286646().contains(key);
                                        final boolean inCurrentCrawl =
                                                row.id1986286646().contains(
                                                        SeoElementFilterKey.PARITY_ALL);
                                        final boolean missingFromCurrentCrawl =
                                                !row.id1986286646().contains(key);
                                        // Example: a key enabled in the config but missing from a
                                        // current set that holds PARITY_ALL gets both parity
                                        // records. If any one of the three conditions is false,
                                        // nothing is written.
                                        if (parityEnabled && inCurrentCrawl
                                                    && missingFromCurrentCrawl) {
                                            recordStatus(row, key, id695894389.PARITY_CURRENT);
                                            recordStatus(row, key, id695894389.PARITY_PREVIOUS);
                                        }
                                    }

                                    // Runs once per row, after every key of that row has been
                                    // recorded, on the same NORMAL storage that recordStatus
                                    // writes to.
                                    this.crawl()
                                            .id945878610()
                                            .id1088717679()
                                            .id1986286646(FilterKeyType.NORMAL).id1986286646();
                                }
                                progressReporter.id1986286646();
                            }
                        }

                        // These hooks run only after every key type completes. An exception in any
                        // of them skips the rest, including cleanUp, and onSuccess is never
                        // called.
                        writeMetadata();
                        diffSerialisedData();
                        cleanUp();
                        this.listener.onSuccess();
                    } catch (InterruptedException | uk.co.mivotor.db.utils.id1088717679 e) {
                        LOGGER.info("DiffGenerator.diff cancelled");
                        this.listener.onCancelled();
                        // Sets the interrupt status again, because catching InterruptedException
                        // has cleared it.
                        Thread.currentThread().interrupt();
                    } catch (Exception e) {
                        LOGGER.error(() -> "DiffGenerator.diff failed " + e, e);
                        // Falls back to toString when there is no localized message, so the
                        // failure still carries text, for example for an exception built without a
                        // message.
                        String msg = e.getLocalizedMessage() == null
                                             ? e.toString() : e.getLocalizedMessage();
                        this.listener.onFailure(new id1575041401(msg));
                    }
                    // running stays set, so a cancel arriving as the task returns can't report a
                    // second outcome.
                    return null;
                });
    }

    final void cancel(uk.co.mivotor.seospider.l.id406866189 spiderCrawlCancellationReason) {
        LOGGER.info("Crawl diff generation cancelled, reason: {}",
                           spiderCrawlCancellationReason.id142006137());

        // When the task is already done or never started, no callback will follow, so
        // cancellation is reported here; otherwise the running task reports it.
        if (future.isDone()) {
            this.listener.onCancelled();
        } else if (future.cancel(true) && running.compareAndSet(false, true)) {
            this.listener.onCancelled();
        }
    }

    /** Upgrade the crawl being diffed. */
    protected abstract void upgradeCrawl();

    /** Write metadata to the crawl. */
    protected abstract void writeMetadata();

    /** Handle the serialised data of the crawls. */
    protected abstract void diffSerialisedData();

    /** Clean up after generation. */
    protected abstract void cleanUp();

    /** Gets the path for the crawl db. */
    protected final String crawlDbPath() {
        // Casts the current crawl's storage to id762949364 to read its path string; any other
        // storage type makes this throw ClassCastException.
        return ((uk.co.mivotor.seospider.storage.db.id762949364) this.crawl()
                .id945878610())
                .id1042291041();
    }

    /** Returns the current crawl results. */
    protected final seo.spider.results.id406866189 crawl() {
        return this.results.id1986286646(seo.spider.results.id.CRAWL);
    }

    /** Upgrade a file if necessary. */
    protected final void upgradeFile(final File file) {
        final SoftwareVersion currentVersion =
                uk.co.mivotor.seospider.storage.db.id1434253325.id1986286646(file);
        // The file's SoftwareVersion goes to the upgrader factory together with results, the
        // working path and a callback that routes upgrade progress through the same reporter as
        // row progress.
        final uk.co.mivotor.seospider.l.id142006137 upgrader =
                uk.co.mivotor.seospider.l.id142006137.id1986286646(
                        currentVersion,
                        this.results,
                        this.path, file,
                        progress -> this.progressReporter.id1986286646(() -> progress)
                );
        // Runs two phases, pre-import then post-import as the log messages name them, and the
        // second runs only if the first succeeds. After a failure in either, the upgrader's
        // id142006137 runs before the same exception is rethrown to generate's handlers.
        try {
            upgrader.id185793919();
        } catch (Exception e) {
            LOGGER.error(() -> "performPreImportUpgrade failed " + e, e);
            upgrader.id142006137();
            throw e;
        }
        try {
            upgrader.id406866189();
        } catch (Exception e) {
            LOGGER.error(() -> "performPostImportUpgrade failed " + e, e);
            upgrader.id142006137();
            throw e;
        }
    }

    /**
     * Writes one status for one key into the current crawl's NORMAL filter-key storage, passing
     * the two row values selected by that status. The cast requires the storage returned for
     * NORMAL to be a storage.db.id284993349.
     */
    private void recordStatus(
            final id945878610 row,
            final SeoElementFilterKey filterkey,
            final id695894389 status
    ) {
        ((uk.co.mivotor.seospider.storage.db.id284993349) this.crawl()
                             .id945878610()
                             .id1088717679()
                             .id1986286646(FilterKeyType.NORMAL))
                .id1986286646(
                        row.id1986286646(status),
                        row.id142006137(status),
                        status,
                                                    filterkey);
    }

}
