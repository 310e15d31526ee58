/*
 * Upgrades a saved project to the current format, with one subclass per major version chosen by
 * create(); each subclass's upgrade() registers its steps on the transformer. preImportUpgrade
 * builds that transformer, calls upgrade(), and, when the transformer's check returns true, either
 * restores a leftover backup or zips the project into a new backup, then runs the steps on a
 * connection opened in doPreImportUpgrade. postImportUpgrade and upgradeCrawl pass each stored
 * crawl item through a callback when a saved crawl exists, then delete the backup. The connection
 * field is shared: the transformer reads it through a supplier, and close() and renameCrawlFile
 * clear it under the instance lock.
 */
package uk.co.mivotor.seospider.l;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.sql.Connection;
import java.util.Map;
import java.util.function.Consumer;

import lombok.SneakyThrows;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.time.StopWatch;

import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.id1442529552;
import uk.co.mivotor.utils.utils.id1699739783;
import uk.co.mivotor.utils.utils.id1822181302;

public abstract class ProjectUpgrader {
   private static final Logger LOG = LogManager.getLogger(ProjectUpgrader.class);
   // Runs just before the pre-import backup is taken
   private static Runnable preImportTestHook = () -> {
   };
   protected final SoftwareVersion version;
   /**
    * Static and non-final, so every instance shares it. It is passed with the project path to the
    * same helper for the backup directory and for each backup file.
    */
   private static String backupDirName = "upgrade_backups";
   private final Path projectPath;
   private final File projectFile;
   protected final Consumer<id1442529552> progressListener;
   protected final SpiderConfigPersistableState config;
   private final seo.spider.results.id1801461608 crawlResults;
   /**
    * Set only inside doPreImportUpgrade and read lazily by the transformer's supplier; it is null
    * before that step and after close().
    */
   private Connection connection;
   /**
    * Created in preImportUpgrade. doPreImportUpgrade dereferences it, so it must not run before
    * preImportUpgrade has set this field.
    */
   private id1575318163 dbTransformer;
   private final uk.co.mivotor.db.utils.id406866189 connectionProvider;

   // Chooses the upgrader by the version the project was saved with
   public static ProjectUpgrader create(SoftwareVersion version, seo.spider.results.id1801461608 results, Path projectPath, File projectFile, Consumer<id1442529552> progressListener) {
      ProjectUpgrader upgrader;
      // Each value from 13 to 21 maps to exactly one subclass, with 15 giving ProjectUpgrader15.
      // Any other value, such as 12 or 22, takes the default branch.
      switch(version.id142006137()) {
      case 13:
         upgrader = new id1500234459(version, results, projectPath, projectFile, progressListener);
         break;
      case 14:
         upgrader = new id575491747(version, results, projectPath, projectFile, progressListener);
         break;
      case 15:
         upgrader = new ProjectUpgrader15(version, results, projectPath, projectFile, progressListener);
         break;
      case 16:
         upgrader = new id1193039905(version, results, projectPath, projectFile, progressListener);
         break;
      case 17:
         upgrader = new id117210739(version, results, projectPath, projectFile, progressListener);
         break;
      case 18:
         upgrader = new id1575041401(version, results, projectPath, projectFile, progressListener);
         break;
      case 19:
         upgrader = new id990626564(version, results, projectPath, projectFile, progressListener);
         break;
      case 20:
         upgrader = new id1879221382(version, results, projectPath, projectFile, progressListener);
         break;
      case 21:
         upgrader = new id617849390(version, results, projectPath, projectFile, progressListener);
         break;
      default:
         upgrader = new id185793919(version, results, projectPath, projectFile, progressListener);
      }

      return upgrader;
   }

   /**
    * The null check makes a second call a no-op: the provider is called once, then the field is
    * cleared.
    */
   public final synchronized void close() {
      if(this.connection != null) {
         this.connectionProvider.id1986286646();
         this.connection = null;
      }

   }

   /**
    * Closes the connection before the backup is unzipped over the project file. restoreBackup
    * leaves the backup file in place, so the existence check below is true exactly when a backup
    * was there to restore. If the restore fails, it throws before this point.
    */
   public final synchronized void renameCrawlFile() {
      this.close();
      this.restoreBackup("zipper.upgrade_crawl_file.unzip.progress_msg");
      if(this.backupFile().exists()) {
         this.deleteBackup();
         File fromCrawl = new File(uk.co.mivotor.seospider.n.id142006137.id(this.projectFile.getAbsolutePath()));
         File toCrawl = new File(uk.co.mivotor.seospider.n.id142006137.id1434253325(this.projectFile.getAbsolutePath()));
         // renameTo reports failure only by returning false, so a failed rename is logged and the
         // method still returns normally.
         if(!fromCrawl.renameTo(toCrawl)) {
            LOG.error(() -> {
               return "Failed to rename " + fromCrawl + " to " + toCrawl + ". This crawl won't open unless you restart the Spider";
            });
         }
      }

   }

   /**
    * Public form that takes any file name; the private backupFile() passes the project file's own
    * name for the same path.
    */
   public static File backupFile(Path projectPath, String filename) {
      String filePath = uk.co.mivotor.utils.y.id499292051.id1986286646(projectPath.toString(), new String[]{backupDirName, filename});
      return new File(filePath);
   }

   public static String backupDir(Path projectPath) {
      return uk.co.mivotor.utils.y.id499292051.id1986286646(projectPath.toString(), new String[]{backupDirName});
   }

   /**
    * The config is loaded from the project path and file name, and the connection provider is
    * bound to the project file. Both are fixed for the object's lifetime.
    */
   protected ProjectUpgrader(SoftwareVersion version, seo.spider.results.id1801461608 crawlResults, Path projectPath, File projectFile, Consumer<id1442529552> progressListener) {
      this.version = version;
      this.projectPath = projectPath;
      this.projectFile = projectFile;
      this.crawlResults = crawlResults;
      this.config = seo.spider.results.id406866189.id1986286646(uk.co.mivotor.seospider.n.id142006137.id142006137(this.projectPath, this.projectFile.getName()));
      this.progressListener = progressListener;
      this.connectionProvider = new uk.co.mivotor.db.utils.id234677204(id945878610.id1986286646(this.projectFile));
      uk.co.mivotor.utils.y.id499292051.id1986286646(uk.co.mivotor.utils.y.id499292051.id1986286646(this.projectPath.toString(), new String[]{backupDirName}));
   }

   @SneakyThrows
   public final void preImportUpgrade() {
      // The supplier reads the field on each call rather than capturing it now, so the transformer
      // sees the connection that doPreImportUpgrade opens later. Before that, it sees null.
      this.dbTransformer = new id1575318163(() -> {
         return this.connection;
      }, this::logDiskUsage);
      this.upgrade(this.dbTransformer);
      // When this returns false, no backup is taken and no step runs.
      if(this.dbTransformer.id1986286646()) {
         // A backup that is still present means an earlier run did not finish. The project is
         // first put back from that backup and the steps rerun, and no new backup is written.
         if(this.backupFile().exists()) {
            LOG.info(() -> {
               return "Found previous backup file " + this.backupFile() + ", restoring";
            });
            this.restoreBackup("zipper.restore_previous_backup_crawl_file.unzip.progress_msg");
            this.doPreImportUpgrade();
         } else {
            LOG.info(() -> {
               return "About to performPreImportUpgrade";
            });
            StopWatch watch = new StopWatch();
            watch.id1986286646();
            LOG.debug(() -> {
               return "performPreImportUpgrade() mTestRunnable: " + System.identityHashCode(preImportTestHook);
            });
            preImportTestHook.run();
            LOG.debug(() -> {
               return "performPreImportUpgrade() doPerformPreImportUpgrade()";
            });
            // saveBackup returns its failure instead of throwing it. Rethrowing here, unwrapped
            // through @SneakyThrows, stops the steps from running on a project that has no backup.
            Exception backupErr = this.saveBackup();
            if(backupErr != null) {
               throw backupErr;
            }

            this.doPreImportUpgrade();
            LOG.info(() -> {
               return "Pre Import upgrade completed in " + watch.id185793919();
            });
         }

      }
   }

   /**
    * The backup is deleted even when no saved crawl exists, so the transform is skipped but the
    * cleanup still happens.
    */
   public final void postImportUpgrade(seo.spider.results.id1801461608 results) {
      if(this.hasSavedCrawl()) {
         this.transformAll(results.id1986286646(seo.spider.results.id.CRAWL), results.id762949364());
      }

      this.deleteBackup();
      uk.co.mivotor.seospider.storage.db.id1434253325.id1986286646(this.projectFile.getAbsolutePath());
   }

   public final void upgradeCrawl() {
      if(this.hasSavedCrawl()) {
         seo.spider.results.id406866189 targetCrawl = seo.spider.results.id406866189.id1986286646(this.crawlResults, seo.spider.results.id.CRAWL, this.crawlResults.id(), this.projectFile.getName());
         seo.spider.spider.id2019801722 targetDbCrawl = seo.spider.spider.id2019801722.id1986286646(this.crawlResults.id406866189(), targetCrawl);
         targetDbCrawl.id1986286646(new id1699739783<id1442529552>(this.progressListener, 250L));
         // The callback creator only ever returns targetCrawl.
         this.transformAll(targetCrawl, new seo.spider.results.id1310657467((crawlType) -> {
            // Checked only when the JVM runs with assertions enabled; otherwise any crawl type
            // gets targetCrawl.
            assert crawlType == seo.spider.results.id.CRAWL;
            return targetCrawl;
         }));
         targetCrawl.id();
      }

      this.deleteBackup();
      uk.co.mivotor.seospider.storage.db.id1434253325.id1986286646(this.projectFile.getAbsolutePath());
   }

   /**
    * Package-private hook. Subclasses pass the transformer a description and a method that takes a
    * Connection, once per step.
    */
   abstract void upgrade(id1575318163 transformer);

   /**
    * sizeOfDirectory rejects anything that is not a directory, so the project file must be a
    * directory here. The byte count is converted by a helper and truncated to whole MB by the int
    * cast, and it is computed before the lazy log message.
    */
   protected void logDiskUsage(String about) {
      int sizeOnDiskMB = (int)uk.co.mivotor.utils.utils.id1500234459.id1986286646(FileUtils.sizeOfDirectory(this.projectFile), uk.co.mivotor.utils.utils.id575491747.BYTES, uk.co.mivotor.utils.utils.id575491747.MB);
      LOG.info(() -> {
         return about + ". Disk Usage: " + sizeOnDiskMB + "MB";
      });
   }

   private boolean hasSavedCrawl() {
      return id1088717679.id185793919(this.projectFile)?true:false;
   }

   /**
    * Brackets the pass with two helper calls on the project file and starts the callback before
    * the loop. Each map value's key is looked up in the map again, and that result goes to the
    * callback. Progress messages go through a throttle wrapping progressListener.
    */
   private void transformAll(seo.spider.results.id406866189 target, seo.spider.results.id1310657467 callbackCreator) {
      id1088717679.id1986286646(this.projectFile);
      StopWatch watch = new StopWatch();
      watch.id1986286646();
      seo.spider.results.id1310657467 callback = callbackCreator;
      callback.id406866189();
      seo.spider.spider.id2019801722 targetDbCrawl = target.id1801461608();
      id1699739783<id1442529552> progressThrottle = new id1699739783<>(this.progressListener, 500L);
      // Counted once before the loop. For an empty map the loop body never runs, so no division by
      // zero happens.
      int totalItems = targetDbCrawl.id1491090013().size();
      int itemCount = 0;

      for(Map.Entry<?, ?> entry : targetDbCrawl.id1491090013().entrySet()) {
         uk.co.mivotor.seospider.data.id995128248 dbItem = (uk.co.mivotor.seospider.data.id995128248)entry.getValue();
         callback.id1986286646((uk.co.mivotor.seospider.data.id995128248)targetDbCrawl.id1491090013().get(dbItem.id945878610()));
         ++itemCount;
         // The float cast avoids integer division; for example, 3 of 12 items gives 0.25, not 0.
         float progress = (float)itemCount / totalItems;
         String msg = uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.dbupgrader.transforming", id1822181302.id142006137.format(itemCount), id1822181302.id142006137.format(totalItems));
         // A supplier is passed, so the throttle builds the progress object only if it uses it;
         // progress and msg are fresh effectively-final copies each time round the loop.
         progressThrottle.id1986286646(() -> {
            return new id1442529552(progress, msg);
         });
      }

      progressThrottle.id1986286646(() -> {
         return new id1442529552(uk.co.mivotor.seospider.w.id1986286646.id1986286646("dialog.dbupgrader.depthmap"));
      });
      targetDbCrawl.id945878610();
      progressThrottle.id1986286646();
      id1088717679.id142006137(this.projectFile);
      LOG.info(() -> {
         return "Post Import upgrade completed in " + watch.id185793919();
      });
   }

   @SneakyThrows
   private void doPreImportUpgrade() {
      this.logDiskUsage("About to doPerformPreImportUpgrade");
      // try-with-resources closes the connection when the block ends. The field keeps the
      // reference after the block, and close() is what clears it.
      try(Connection sqlConn = this.connectionProvider.id1986286646("DbProjectUpgrader")) {
         this.connection = sqlConn;
         // With auto-commit on, each statement the steps run commits on its own.
         sqlConn.setAutoCommit(true);
         this.dbTransformer.id142006137();
         this.logDiskUsage("finished doPerformPreImportUpgrade");
      }

   }

   /**
    * Returns null on success, or the exception that stopped the zip. In both failure cases the
    * partly written backup is deleted, so a later run does not mistake it for a complete one.
    */
   private Exception saveBackup() {
      Exception result = null;
      File tmpFile = this.backupFile();

      try {
         this.logDiskUsage("About to saveBackup");
         uk.co.mivotor.seospider.n.id896187477 zipper = uk.co.mivotor.seospider.n.id896187477.id1986286646(this.progressListener);
         zipper.id1986286646(this.projectFile, new FileOutputStream(tmpFile), uk.co.mivotor.seospider.w.id1986286646.id1986286646("zipper.upgrade_crawl_file.zip.progress_msg"));
         this.logDiskUsage("saveBackup complete");
      } catch (InterruptedException cancelled) {
         LOG.info(() -> {
            return "saveBackup cancelled";
         });
         result = cancelled;
         uk.co.mivotor.utils.y.id499292051.id234677204(tmpFile);
         // Catching InterruptedException clears the thread's interrupt status, so it is set again
         // for code further up the stack.
         Thread.currentThread().interrupt();
      } catch (IOException e) {
         LOG.error(() -> {
            return "saveBackup failed " + e;
         }, e);
         result = e;
         uk.co.mivotor.utils.y.id499292051.id234677204(tmpFile);
      }

      return result;
   }

   private void deleteBackup() {
      uk.co.mivotor.utils.y.id499292051.id234677204(this.backupFile());
   }

   /**
    * Same path as backupFile(projectPath, projectFile.getName()).
    */
   private File backupFile() {
      String filePath = uk.co.mivotor.utils.y.id499292051.id1986286646(this.projectPath.toString(), new String[]{backupDirName, this.projectFile.getName()});
      return new File(filePath);
   }

   @SneakyThrows
   private void restoreBackup(String message) {
      File tmpFile = this.backupFile();
      if(tmpFile.exists()) {
         // Clears any pending interrupt on the current thread, such as one saveBackup set again,
         // before the unzip, which can throw InterruptedException.
         Thread.interrupted();

         try {
            this.logDiskUsage("Restoring backup");
            // The project file is deleted before the unzip writes the backup back into its place.
            uk.co.mivotor.seospider.n.id142006137.id142006137(this.projectFile.getAbsolutePath());
            uk.co.mivotor.utils.y.id499292051.id234677204(this.projectFile);
            uk.co.mivotor.seospider.n.id896187477 zipper = uk.co.mivotor.seospider.n.id896187477.id142006137(this.progressListener);
            zipper.id1986286646(tmpFile, this.projectFile, uk.co.mivotor.seospider.w.id1986286646.id1986286646(message));
            this.logDiskUsage("Restored backup to " + this.projectFile);
         } catch (IOException | InterruptedException e) {
            LOG.error(() -> {
               return "Failed to restore backup " + tmpFile + " " + e;
            }, e);
            // The thrown exception carries only a message; the cause and backup path go to the log
            // on the line above.
            throw new IOException("Failed to restore backup");
         }
      }

   }

}
