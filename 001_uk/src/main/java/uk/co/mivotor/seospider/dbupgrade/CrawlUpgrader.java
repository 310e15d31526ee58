/*
 * Upgrades a saved crawl's embedded database in place, in two phases. create picks a subclass by
 * the crawl's major version, and that subclass's runTransforms queues SQL steps on an
 * UpgradeTransformer. Before import, performPreImportUpgrade2 restores an earlier backup that is
 * not stale, or zips the crawl into the upgrade_backups folder under the storage directory, and
 * then runs the queued steps. The transformer reaches the database through the connection field,
 * which runPreImportUpgrade fills while the steps run. rollback restores the zip. After import,
 * the two post-import methods replay every done URL into the results when UpgradeMarker shows a
 * pending upgrade, then delete the backup and write versions.
 */
package uk.co.mivotor.seospider.dbupgrade;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.sql.Connection;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlSession;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.results.ResultsManager;
import seo.spider.spider.QueueManager;
import seo.spider.time.StopWatch;

import uk.co.mivotor.db.utils.ConnectionSource;
import uk.co.mivotor.db.utils.EmbeddedDerbyDatabase;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.project.ProjectLocks;
import uk.co.mivotor.seospider.project.ZipArchiver;
import uk.co.mivotor.seospider.storage.db.SpiderStateSerialiser;
import uk.co.mivotor.seospider.upgrade.UpgradeMarker;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.ByteSizeFormatter;
import uk.co.mivotor.utils.utils.NumberFormat;
import uk.co.mivotor.utils.utils.RateLimitedMessageForwarder;
import uk.co.mivotor.utils.utils.Progress;

public abstract class CrawlUpgrader {
  /**
   * Name of the folder under storageDir that holds one zip per crawl, named after the crawl file;
   * backupFile, backupDir and getBackupFile all build their paths from it.
   */
  private static String backupDirName = "upgrade_backups";
  private static final Logger LOG = LogManager.getLogger(CrawlUpgrader.class);

  protected final SoftwareVersion version;
  private final Path storageDir;
  private final File crawlFile;
  private final CrawlSessionResults results;
  protected final Consumer<Progress> progressListener;
  private SpiderConfigPersistableState config;
  /**
   * Filled by runPreImportUpgrade while the transforms run; the transformer's supplier reads this
   * field at call time, and closeConnection clears it.
   */
  private Connection connection;
  /**
   * A new transformer is built on each performPreImportUpgrade2 call, and runPreImportUpgrade
   * later uses it to run the queued steps.
   */
  private UpgradeTransformer transformer;
  private final ConnectionSource connectionFactory;

  /** Picks the upgrader for the major version the crawl was saved with. */
  public static CrawlUpgrader create(
      SoftwareVersion version,
      CrawlSessionResults results,
      Path storageDir,
      File crawlFile,
      Consumer<Progress> progressListener) {
    final int major = version.getMajor();
    // Picks the upgrader by the major version only; the minor version is checked inside each
    // upgrader. Anything outside 16–24 gets DefaultDbUpgrade.
    switch (major) {
      case 16:
        return new V16FixUpUpgrade(version, results, storageDir, crawlFile, progressListener);
      case 17:
        return new Version17Upgrade(version, results, storageDir, crawlFile, progressListener);
      case 18:
        return new LatestVersionUpgrader(version, results, storageDir, crawlFile, progressListener);
      case 19:
        return new Version19Upgrade(version, results, storageDir, crawlFile, progressListener);
      case 20:
        return new Version20Upgrade(version, results, storageDir, crawlFile, progressListener);
      case 21:
        return new Version21Upgrade(version, results, storageDir, crawlFile, progressListener);
      case 22:
        return new Version22Upgrade(version, results, storageDir, crawlFile, progressListener);
      case 23:
        return new Version23Upgrade(version, results, storageDir, crawlFile, progressListener);
      case 24:
        return new SchemaConversionUpgrade(version, results, storageDir, crawlFile, progressListener);
      default:
        return new DefaultDbUpgrade(version, results, storageDir, crawlFile, progressListener);
    }
  }

  /**
   * Subclasses queue their steps here; if none are queued, performPreImportUpgrade2 returns
   * without backing up or connecting.
   */
  abstract void runTransforms(final UpgradeTransformer transformer);

  protected CrawlUpgrader(
      SoftwareVersion version,
      CrawlSessionResults results,
      Path storageDir,
      File crawlFile,
      Consumer<Progress> progressListener) {
    this.version = version;
    this.storageDir = storageDir;
    this.crawlFile = crawlFile;
    this.results = results;
    this.config =
        CrawlSession.loadConfig(ProjectLocks.resolveInstanceDir(storageDir, crawlFile.getName()));
    this.progressListener = progressListener;
    // This call runs from the base constructor, so an overriding createConnectionFactory executes
    // before any subclass field initialisers.
    this.connectionFactory = createConnectionFactory();
    FileUtils2.ensureDirectory(FileUtils2.buildPath(storageDir.toString(), backupDirName));
  }

  protected ConnectionSource createConnectionFactory() {
    return new EmbeddedDerbyDatabase(DbUpgradeUtils.getSqlPath(crawlFile));
  }

  /**
   * Closes the whole connection source, and only when a connection was recorded; it is
   * synchronized together with rollback.
   */
  public synchronized final void closeConnection() {
    if (connection != null) {
      connectionFactory.close();
      connection = null;
    }
  }

  /**
   * The connection is closed first, so the database is not in use while restoreBackup replaces the
   * crawl. restoreBackup does nothing when no backup exists and does not delete the zip.
   */
  public final synchronized void rollback() {
    closeConnection();
    restoreBackup("zipper.upgrade_crawl_file.unzip.progress_msg");
    final File backupFile = getBackupFile();
    // Once a restore has happened, the zip is deleted here and the results directory is renamed to
    // the new-results path; a failed rename is only logged.
    if (backupFile.exists()) {
      deleteBackup();
      final File resultsDir = new File(ProjectLocks.resultsDirPath(crawlFile.getAbsolutePath()));
      final File newResultsDir =
          new File(ProjectLocks.newResultsDirPath(crawlFile.getAbsolutePath()));
      if (!resultsDir.renameTo(newResultsDir)) {
        LOG.error(
            () ->
                "Failed to rename "
                    + resultsDir
                    + " to "
                    + newResultsDir
                    + ". This crawl won't open unless you restart the Spider");
      }
    }
  }

  public static File backupFile(Path storageDir, String crawlName) {
    final String s = FileUtils2.buildPath(storageDir.toString(), backupDirName, crawlName);
    return new File(s);
  }

  public static String backupDir(Path storageDir) {
    return FileUtils2.buildPath(storageDir.toString(), backupDirName);
  }

  @SneakyThrows
  public final void performPreImportUpgrade2() {
    // The supplier reads connection lazily because the connection is opened only later, inside
    // runPreImportUpgrade.
    transformer = new UpgradeTransformer(() -> connection, this::logWithDiskUsage);
    runTransforms(transformer);
    // No queued steps means nothing to upgrade, so no backup, restore or database connection
    // happens.
    if (!transformer.hasTransforms()) {
      return;
    }
    // An existing backup is reused unless its saved version is older than this upgrader's version;
    // an unreadable backup counts as not stale and is restored.
    if (getBackupFile().exists() && !isBackupStale()) {
      // A backup left by an earlier attempt is restored before upgrading again
      LOG.info(() -> "Found previous backup file " + getBackupFile() + ", restoring");
      restoreBackup("zipper.restore_previous_backup_crawl_file.unzip.progress_msg");
      runPreImportUpgrade();
    } else {
      LOG.info(() -> "About to performPreImportUpgrade");
      final StopWatch stopWatch = new StopWatch();
      stopWatch.start();
      LOG.debug(() -> "performPreImportUpgrade() mTestRunnable: " + System.identityHashCode(testHook));
      testHook.run();
      LOG.debug(() -> "performPreImportUpgrade() doPerformPreImportUpgrade()");
      // saveBackup returns its failure rather than throwing, and rethrowing it here, unchecked
      // through SneakyThrows, stops the upgrade before any step touches the database.
      final Exception e = saveBackup();
      if (e != null) {
        throw e;
      }
      runPreImportUpgrade();
      LOG.info(() -> "Pre Import upgrade completed in " + stopWatch.snapshot());
    }
  }

  public final void performPostImportUpgrade(CrawlSessionResults anotherCrawl) {
    if (isCrawlFilePresent()) {
      transformResults(
          anotherCrawl.getSession(DiffType.CRAWL),
          anotherCrawl.getStore());
    }
    // The backup is deleted only after the replay finishes or when none was pending; if
    // transformResults throws, the zip is kept for rollback.
    deleteBackup();
    SpiderStateSerialiser.writeVersions(crawlFile.getAbsolutePath());
  }

  /**
   * Used when no results are open: opens the crawl session itself, replays its pages, and closes
   * the session even if the replay throws.
   */
  public final void performPostImportUpgradeForCrawl() {
    if (isCrawlFilePresent()) {
      CrawlSession results = openResults();
      // ResultsManager asks for sessions by diff type; only the CRAWL session exists here, and the
      // assert checks this when assertions are enabled.
      Function<DiffType, CrawlSession> resultsFetcher = (diff) -> {
        assert(diff == DiffType.CRAWL);
        return results;
      };
      try {
        transformResults(results, new ResultsManager(resultsFetcher));
      } finally {
        results.close();
      }
    }
    deleteBackup();
    SpiderStateSerialiser.writeVersions(crawlFile.getAbsolutePath());
  }

  protected final File getCrawlFile() {
    return crawlFile;
  }

  protected void logWithDiskUsage(final String message) {
    final String s = ByteSizeFormatter.format(crawlFile.getUsableSpace());
    LOG.info(() -> message + ". Disk Usage: " + s);
  }

  /**
   * Returns true only when UpgradeMarker reports an upgrade in progress for the crawl file; both
   * post-import methods skip the replay otherwise.
   */
  private boolean isCrawlFilePresent() {
    if (UpgradeMarker.isUpgradeInProgress(crawlFile)) {
      return true;
    }
    return false;
  }

  /**
   * The UpgradeMarker start and finish calls mark the replay as pending, so an interrupted
   * replay is redone on the next open.
   */
  private void transformResults(CrawlSession crawl, ResultsManager results) {
    UpgradeMarker.start(crawlFile);
    final StopWatch stopWatch = new StopWatch();
    stopWatch.start();
    results.completeCrawl();
    final QueueManager queueManager = crawl.getCrawlController();
    final RateLimitedMessageForwarder<Progress> progressListener =
        new RateLimitedMessageForwarder<>(this.progressListener, 500L);
    final int numUrls = queueManager.getDoneMap().size();
    int processed = 0;
    for (Map.Entry<?, AbstractLink> entry : queueManager.getDoneMap().entrySet()) {
      AbstractLink v = entry.getValue();
      AbstractLink page = queueManager.getDoneMap().get(v.getUrl());
      results.recordPage(page);
      processed++;
      // Example: with 2,000 done URLs, the 500th page gives a fraction of 0.25 and the message
      // arguments 500 and 2,000 in the user's number format. An empty map never enters the loop,
      // so this division never sees zero.
      double fraction = (double) processed / numUrls;
      String message = Messages.translate(
          "dialog.dbupgrader.transforming",
          NumberFormat.USER.format(processed),
          NumberFormat.USER.format(numUrls));
      progressListener.forward(() -> new Progress(fraction, message));
    }
    progressListener.forward(() -> new Progress(
            Messages.translate("dialog.dbupgrader.depthmap")));
    queueManager.refreshDepthLimits();
    progressListener.flush();
    UpgradeMarker.finish(crawlFile);
    LOG.info(() -> "Post Import upgrade completed in " + stopWatch.snapshot());
  }

  /**
   * Creates a CRAWL session named after the crawl file, then builds a queue manager from the
   * spider config and loads its URLs while checking for cancellation. On failure the session is
   * closed before the exception is rethrown; on success the caller owns it and must close it.
   */
  private CrawlSession openResults() {
    CrawlSession results = CrawlSession.create(this.results, DiffType.CRAWL, this.results.getSettings(), crawlFile.getName());
    try {
      final QueueManager queueManager = QueueManager.createFromConfig(this.results.getSpiderConfig(), results);
      queueManager.loadUrlsFromDb(
          new RateLimitedMessageForwarder<Progress>(progressListener, 250L), CrawlUpgrader::checkCancelled);
      return results;
    } catch (Exception e) {
      results.close();
      throw e;
    }
  }

  @SneakyThrows
  private void runPreImportUpgrade() {
    logWithDiskUsage("About to doPerformPreImportUpgrade");
    try (Connection connection = connectionFactory.connect("DbProjectUpgrader")) {
      this.connection = connection;
      // With auto-commit on, each statement commits as it runs, so undoing a failed upgrade relies
      // on the zip backup and not on SQL rollback.
      this.connection.setAutoCommit(true);
      this.transformer.runAll();
      logWithDiskUsage("finished doPerformPreImportUpgrade");
    }

    // When a temp database exists after the steps, it replaces the one at the SQL path: the source
    // is closed, the old database deleted, and the temp one moved in.
    final File tempDerbyDb = new File(DbUpgradeUtils.getTempDbPath(crawlFile));
    if (tempDerbyDb.exists()) {
      // Cancellation is checked before the delete and after the move but not between them, so a
      // cancel cannot leave the swap half done.
      checkCancelled();
      connectionFactory.close();
      FileUtils2.forceDelete(new File(DbUpgradeUtils.getSqlPath(crawlFile)));
      FileUtils2.moveFile(tempDerbyDb, new File(DbUpgradeUtils.getSqlPath(crawlFile)));
      checkCancelled();
    }
  }

  @SneakyThrows
  private static void checkCancelled() {
    if (Thread.interrupted()) {
      throw new InterruptedException("Task was cancelled");
    }
  }

  /**
   * Zips the crawl into the backup file. Returns the failure, or null when the backup was saved.
   */
  private Exception saveBackup() {
    Exception ex = null;
    final File backupFile = getBackupFile();
    try {
      logWithDiskUsage("About to saveBackup");
      ZipArchiver.create(progressListener)
          .zipTo(
              crawlFile,
              new FileOutputStream(backupFile),
              Messages.translate("zipper.upgrade_crawl_file.zip.progress_msg"));
      logWithDiskUsage("saveBackup complete");
    } catch (IOException e) {
      LOG.error(() -> "saveBackup failed " + e, e);
      ex = e;
      FileUtils2.forceDelete(backupFile);
    } catch (Exception e) {
      LOG.info(() -> "saveBackup cancelled");
      ex = e;
      FileUtils2.forceDelete(backupFile);
      Thread.currentThread().interrupt(); // set interrupt status
    }
    return ex;
  }

  private void deleteBackup() {
    FileUtils2.forceDelete(getBackupFile());
  }

  private File getBackupFile() {
    final String s =
        FileUtils2.buildPath(
            storageDir.toString(), backupDirName, crawlFile.getName());
    return new File(s);
  }

  /**
   * Example: a backup zip recorded as 20.1, checked by an upgrader holding 21.0, is older and
   * therefore stale, so the caller takes a fresh backup instead of restoring it.
   */
  private boolean isBackupStale() {
    final File backupFile = getBackupFile();
    try {
      final SoftwareVersion backupVersion =
          SpiderStateSerialiser.readSoftwareVersionFromZip(backupFile);
      final boolean ignoreStaleBackup = backupVersion.isOlderThan(version);
      if (ignoreStaleBackup) {
        LOG.warn(
            "Ignoring stale backup {} from {}, the crawl was already upgraded to {}",
            backupFile,
            backupVersion,
            this.version);
      }
      return ignoreStaleBackup;
    } catch (IOException e) {
      LOG.warn("Could not read the software version of backup {}", backupFile, e);
      return false;
    }
  }

  @SneakyThrows
  private void restoreBackup(String progressMsgKey) {
    final File backupFile = getBackupFile();
    if (backupFile.exists()) {
      Thread.interrupted(); // clear interrupt status
      try {
        logWithDiskUsage("Restoring backup");
        ProjectLocks.deleteLock(crawlFile.getAbsolutePath());
        FileUtils2.forceDelete(crawlFile);
        // The unzip cannot be cancelled part way. Because the lock and the crawl are deleted
        // before it, a failure leaves the crawl missing or partial and is rethrown as an
        // IOException.
        ZipArchiver.createWithoutCancel(progressListener)
            .unzipTo(backupFile, crawlFile, Messages.translate(progressMsgKey));
        logWithDiskUsage("Restored backup to " + crawlFile);
      } catch (Exception e) {
        LOG.error(() -> "Failed to restore backup " + backupFile + " " + e, e);
        throw new IOException("Failed to restore backup");
      }
    }
  }

  /** Runs just before the pre-import upgrade saves its backup; does nothing by default. */
  private static Runnable testHook = () -> {};
}
