/*
 * Upgrades a crawl database file in place, one upgrader per major version of the software that
 * wrote it, before and after the crawl is imported. The static factory picks the subclass, and
 * each subclass registers ordered tasks in transformDatabase. The pre-import step zips the crawl
 * file into the upgrade_backups directory, then runs the tasks on a connection that it stores in a
 * field for the task queue to read. A backup still present on a later run is taken as an
 * interrupted upgrade and is restored first. The import steps reprocess URLs only when a
 * reprocessing directory exists, then delete the backup and write the crawl data.
 */
package uk.co.mivotor.seospider.upgrade;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.sql.Connection;
import java.util.Map;
import java.util.function.Consumer;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlResults2;
import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.results.ResultsManager2;
import seo.spider.spider.QueueManager;
import seo.spider.time.StopWatch;

import uk.co.mivotor.db.utils.DatabaseProvider;
import uk.co.mivotor.db.utils.InstanceDatabaseProvider;
import uk.co.mivotor.seospider.crawlfile.CrawlFilePaths;
import uk.co.mivotor.seospider.project.ZipArchiver;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.storage.db.CrawlDataSaver;
import uk.co.mivotor.utils.files.FileHelper;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.ByteFormatter;
import uk.co.mivotor.utils.utils.NumberFormats;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedConsumer;

abstract public class CrawlFileUpgrader {

    protected final SoftwareVersion version;
    private final Path crawlPath;
    private final File crawlFile;
    protected final Consumer<Progress> progressListener;
    /**
     * Read from the crawl's persisted instance state when the upgrader is built.
     */
    protected final SpiderConfigPersistableState config;
    private final ResultsManager results;
    /**
     * Non-null only from the start of doPreImportUpgrade, where the task queue's supplier reads
     * it; disconnect clears it.
     */
    private Connection connection;
    private static String backupDirName = "upgrade_backups";
    /**
     * Assigned by performPreImportUpgrade2, so doPreImportUpgrade must not run before it.
     */
    private UpgradeTaskQueue taskQueue;

    private static final Logger LOG = LogManager.getLogger(CrawlFileUpgrader.class);

    private final DatabaseProvider connectionSource;

    protected CrawlFileUpgrader(final SoftwareVersion version,
                                final ResultsManager results,
                                final Path crawlPath,
                                final File crawlFile,
                                final Consumer<Progress> progressListener) {
        this.version = version;
        this.crawlPath = crawlPath;
        this.crawlFile = crawlFile;
        this.results = results;
        this.config = CrawlResults2.readPersistableState(CrawlFilePaths.resolveInstancePath(crawlPath,
                crawlFile.getName()));
        this.progressListener = progressListener;
        this.connectionSource = new InstanceDatabaseProvider(DbUpgradeHelper.toSqlPath(crawlFile));

        // The backup directory must exist before saveBackup opens a stream to a file inside it.
        FileHelper.createDirectory(FileHelper.joinPath(this.crawlPath.toString(), backupDirName));
    }

    /**
     * Creates a CrawlFileUpgrader for the specified version if there is one; otherwise a "No op"
     * version is returned.
     */
    public static CrawlFileUpgrader create(final SoftwareVersion version,
                                           final ResultsManager results,
                                           final Path crawlPath,
                                           final File crawlFile,
                                           final Consumer<Progress> progressListener) {
        // Only the major version chooses the class: a 16.3 file gets V16CrawlFileUpgrader, which
        // checks the minor version itself. Any major version not listed gets the no-op upgrader.
        switch (version.getMajorVersion()) {
            case 13:
                return new V13DbUpgrade(version, results, crawlPath, crawlFile, progressListener);
            case 14:
                return new DbUpgradeV14_2(version, results, crawlPath, crawlFile, progressListener);
            case 15:
                return new LegacyDbTransforms(version, results, crawlPath, crawlFile, progressListener);
            case 16:
                return new V16CrawlFileUpgrader(version, results, crawlPath, crawlFile, progressListener);
            case 17:
                return new UpgradeToLatest(version, results, crawlPath, crawlFile, progressListener);
            case 18:
                return new LatestVersionUpgrade(version, results, crawlPath, crawlFile, progressListener);
            case 19:
                return new Upgrade19Point1(version, results, crawlPath, crawlFile, progressListener);
            case 20:
                return new DbUpgradeV20_1(version, results, crawlPath, crawlFile, progressListener);
            case 21:
                return new V21DbUpgrade(version, results, crawlPath, crawlFile, progressListener);
            case 22:
                return new ApiMetricsDbTransforms(version, results, crawlPath, crawlFile, progressListener);
            case 23:
                return new Upgrade232(version, results, crawlPath, crawlFile, progressListener);
            default:
                return new NoOpCrawlFileUpgrader(version, results, crawlPath, crawlFile, progressListener);
        }
    }

    public synchronized final void disconnect() {
        // Shuts down the whole provider rather than closing one connection, and only if a
        // connection was recorded.
        if(connection != null) {
            connectionSource.shutdown();
            connection = null;
        }
    }

    /**
     * Restores the pre-upgrade backup if one exists, discards it, and moves the results directory
     * to its new path. A failed rename is only logged, so the method still returns normally.
     */
    public synchronized final void completeUnzip() {
        disconnect();
        restoreBackup("zipper.upgrade_crawl_file.unzip.progress_msg");
        if(getBackupFile().exists()) {
            deleteBackup();
            File from = new File(CrawlFilePaths.resolveResultsDir(crawlFile.getAbsolutePath()));
            File to = new File(CrawlFilePaths.newResultsDirPath(crawlFile.getAbsolutePath()));
            if(!from.renameTo(to)) {
                LOG.error(() ->
                        "Failed to rename " + from + " to " + to + ". This crawl won't open unless you" +
                                " restart the Spider");
            }
        }
    }

    /**
     * Builds the same path as getBackupFile, from an explicit directory and file name, for callers
     * without an upgrader instance.
     */
    public static File backupFile(final Path path, final String name) {
        return new File(FileHelper.joinPath(path.toString(), "upgrade_backups", name));
    }

    public static String backupDirectory(final Path path) {
        return FileHelper.joinPath(path.toString(), "upgrade_backups");
    }

    @SneakyThrows
    final public void performPreImportUpgrade2() {
        // The supplier reads the field lazily, so tasks see the connection that doPreImportUpgrade
        // opens later, not the null present now.
        this.taskQueue = new UpgradeTaskQueue(() -> this.connection, this::transformDatabase);

        // Let the child class register its upgrade tasks
        transformDatabase(this.taskQueue);

        // Nothing to do if no tasks were registered
        if (!taskQueue.hasTasks()) {
            // No tasks means no backup is taken and the file is left untouched.
            return;
        }

        // If there is already a backup file present, assume this is a crash recovery
        // upgrade and restore the backup before upgrading.

        if (getBackupFile().exists()) {
            LOG.info(
                    () -> "Found previous backup file " +
                            getBackupFile()  + ", restoring");
            restoreBackup(
                    "zipper.restore_previous_backup_crawl_file.unzip.progress_msg");
            // The restored file is the original pre-upgrade copy, so all tasks run again from the
            // start and not from where the crash left off.
            doPreImportUpgrade();
        } else {
            LOG.info(() -> "About to performPreImportUpgrade");
            StopWatch stopWatch = new StopWatch();
            stopWatch.start();
            // Hook for tests to run code before the backup is taken
            LOG.debug(() ->
                    "performPreImportUpgrade() mTestRunnable: " + System.identityHashCode(testHook)
            );
            // No-op unless replaced; it runs before the backup so that code can act on the crawl
            // file first.
            testHook.run();

            LOG.debug(() -> "performPreImportUpgrade() doPerformPreImportUpgrade()");
            // The backup must be complete before any task changes the database, because its
            // existence is what triggers recovery on the next run. Failures come back as a value
            // and are rethrown through SneakyThrows.
            Exception exception = saveBackup();
            if (exception != null) {
                throw exception;
            }
            doPreImportUpgrade();
            LOG.info(() ->
                    "Pre Import upgrade completed in " + stopWatch.getElapsed());
        }
    }

    /**
     * Reprocesses the crawl data if a post import upgrade is pending, then removes the backup.
     */
    final public void performPostImportUpgrade(final ResultsManager results) {
        // The reprocessing directory is the only signal that records need reprocessing.
        if(isPostImportUpgradeNeeded()) {
            upgradeRecords(results.getCrawlResults(CrawlStorageType.CRAWL), results.getElementStore());
        }

        // Once the records are current the backup is no longer needed, and deleting it stops the
        // next open from treating this file as a crashed upgrade.
        deleteBackup();
        CrawlDataSaver.writeAll(crawlFile.getAbsolutePath());
    }

    final public void performImportUpgrade() {
        if (isPostImportUpgradeNeeded()) {
            // Loads the crawl results from the file and fills the queue with its URLs, reporting
            // progress through a listener limited to one update per 250 units.
            CrawlResults2 crawlResults =
                    CrawlResults2.restore(
                            results, CrawlStorageType.CRAWL, results.getContext(), crawlFile.getName()
                    );

            QueueManager.create(results.getStorage(), crawlResults).importUrls(
                    new RateLimitedConsumer<>(progressListener, 250));
            final ResultsManager2 resultsManager2 = new ResultsManager2
                (
                    type -> {
                        // This manager serves only the crawl storage type; any other type trips
                        // the assertion when assertions are on.
                        assert type == CrawlStorageType.CRAWL;
                        return crawlResults;
                    }
                );
            upgradeRecords(crawlResults, resultsManager2);
            // Closed here because this method opened it, unlike the results passed to
            // performPostImportUpgrade.
            crawlResults.close();
        }

        deleteBackup();
        CrawlDataSaver.writeAll(crawlFile.getAbsolutePath());
    }

    /**
     * Implemented by child classes to register one or more upgrade tasks. The
     * tasks should be added in order.
     */
    abstract void transformDatabase(final UpgradeTaskQueue tasks);

    /**
     * Updates rows StoredUrl and StoredLink records to the latest model representation.
     */
    private void upgradeRecords(final CrawlResults2 crawlResults, final ResultsManager2 resultsManager) {
        ReprocessingFiles.createReprocessingDir(crawlFile);

        StopWatch stopWatch = new StopWatch();
        stopWatch.start();

        // Cleared first so that reprocessing every done URL rebuilds the derived data from
        // nothing.
        resultsManager.resetAll();

        // Reprocess all spider data
        final QueueManager queueManager = crawlResults.getSpiderHandle();
        final RateLimitedConsumer<Progress> rateLimitedConsumer = new RateLimitedConsumer<>(progressListener, 500);
        int totalUrlCount = queueManager.getDoneMap().size();
        int importedCount = 0;
        for (Map.Entry<Integer, AbstractCacheableData> entry : queueManager.getDoneMap().entrySet()) {
            AbstractCacheableData value = entry.getValue();
            resultsManager.processCrawledUrl(queueManager.getDoneMap().get(value.getKey()));
            importedCount += 1;
            // The cast avoids integer division; for example, 50 of 200 URLs gives 0.25 instead of
            // 0.
            final float progressValue = (float)importedCount / totalUrlCount;
            final String progressMessage = Messages.format(
                "dialog.dbupgrader.transforming",
                NumberFormats.INTEGER.format(importedCount),
                NumberFormats.INTEGER.format(totalUrlCount)
            );
            rateLimitedConsumer.submit(() -> new Progress(progressValue, progressMessage));
        }

        // Update the crawl depths
        rateLimitedConsumer.submit(() -> new Progress(Messages.get("dialog.dbupgrader.depthmap")));
        // Depths are recomputed after all URLs, so links from every reprocessed page are already
        // in place.
        queueManager.updateDepth();
        // Sends any progress still held back by the rate limit, so the depth-map message is shown.
        rateLimitedConsumer.flush();

        // Removing the directory marks reprocessing as done. If a failure happens earlier, the
        // directory stays and the next import repeats the work.
        ReprocessingFiles.deleteReprocessingDir(crawlFile);
        LOG.info(() ->
                "Post Import upgrade completed in " + stopWatch.getElapsed());
    }

    /**
     * Returns true if there is a reprocessing dir for the crawl file.
     */
    private boolean isPostImportUpgradeNeeded() {
        if(ReprocessingFiles.hasReprocessingDir(crawlFile)) {
            return true;
        }
        return false;
    }

    @SneakyThrows
    private void doPreImportUpgrade() {
        logProgress("About to doPerformPreImportUpgrade");
        // The connection is closed when the try block ends, so tasks may use it only while
        // runTasks is running.
        try (Connection autoCommitExplicitlyDisabledConnection =
                     this.connectionSource.connect("DbProjectUpgrader")){
            this.connection = autoCommitExplicitlyDisabledConnection;
            // Every statement that tasks run commits as it goes; the backup is what undoes a
            // partial upgrade.
            this.connection.setAutoCommit(true);
            taskQueue.runTasks();
            logProgress("finished doPerformPreImportUpgrade");
        }
    }

    /**
     * Returns the failure instead of throwing it. A partial zip is deleted on failure, because a
     * leftover file would look like a valid backup and be restored on the next run.
     */
    private Exception saveBackup() {
        File backupFile = getBackupFile();
        Exception exception = null;
        try {
            logProgress("About to saveBackup");
            ZipArchiver.create(progressListener).zip(crawlFile,
                    new FileOutputStream(backupFile),
                    Messages.get(
                            "zipper.upgrade_crawl_file.zip.progress_msg"));
            logProgress("saveBackup complete");
        } catch (InterruptedException ex) {
            LOG.info(() ->
                    "saveBackup cancelled");
            exception = ex;
            FileHelper.deleteFile(backupFile);
            // Sets the interrupt flag again after catching InterruptedException, so callers can
            // still see the cancellation.
            Thread.currentThread().interrupt();
        } catch (IOException ex) {
            LOG.error(
                    () -> "saveBackup failed " + ex, ex);
            exception = ex;
            FileHelper.deleteFile(backupFile);
        }
        return exception;
    }

    private void deleteBackup() {
        FileHelper.deleteFile(getBackupFile());
    }

    private File getBackupFile() {
        return new File(FileHelper.joinPath(crawlPath.toString(), backupDirName, crawlFile.getName()));
    }

    @SneakyThrows
    private void restoreBackup(String progressMsg) {
        File backupFile = getBackupFile();
        if (backupFile.exists()) {
            // Clears any pending interrupt, such as one left by a cancelled backup, so it cannot
            // stop the unzip.
            Thread.interrupted();
            try {
                logProgress("Restoring backup");
                // The instance is unlocked before the file is deleted and replaced by the zipped
                // copy.
                CrawlFilePaths.unlockInstance(crawlFile.getAbsolutePath());
                FileHelper.deleteFile(crawlFile);
                ZipArchiver.createSilent(progressListener).unzip(backupFile,
                        crawlFile,
                        Messages.get(progressMsg));
                logProgress("Restored backup to " + crawlFile);
            } catch (IOException | InterruptedException e) {
                LOG.error(
                        () -> "Failed to restore backup " + backupFile + " " + e, e);
                // Both failure types are reported as one IOException, which SneakyThrows lets
                // escape without a throws clause.
                throw new IOException("Failed to restore backup");
            }
        }
    }

    protected void logProgress(final String text) {
        // Appends the free space on the crawl file's volume, measured each time the method is
        // called.
        final String usable = ByteFormatter.format(this.crawlFile.getUsableSpace());
        LOG.info(() -> text + ". Disk Usage: " + usable);
    }

    private static Runnable testHook = () -> {};

}
