/*
 * Deletes saved crawl projects older than the configured retention period. A lock file in the
 * product directory, held through InstanceLock, lets only one caller run the sweep at a time. The
 * caller holding the lock lists the project instance directories, keeps those that are neither
 * marked locked nor holding a project lock, and selects the ones last modified before the cutoff.
 * For each of these, any upgrade backup is removed, and the project directory is force deleted
 * unless it matches the current crawl or equals the project data path.
 */
package seo.spider.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.CrawlRetentionConfig;
import seo.spider.config.CrawlRetentionMode;
import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.seospider.dbupgrade.CrawlUpgrader;
import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.seospider.project.ProjectLocks;
import uk.co.mivotor.seospider.project.ProjectPathStore;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.utils.DateTimeUtils;
import uk.co.mivotor.utils.utils.InstanceLock;

public final class ProjectAutoDelete
{
  private static final Logger logger = LogManager.getLogger(ProjectAutoDelete.class);

  private ProjectAutoDelete()
  {
  }

  public static void deleteExpiredProjects(CrawlSessionResults crawlSessionResults)
  {
    Path settingsDir = crawlSessionResults.getSettings().getProductDir();
    InstanceLock lock = new InstanceLock("AutoDelete");
    File lockFile = settingsDir.resolve("auto_delete.lck").toFile();
    try
    {
      FileUtils2.createNewFile(lockFile);
      // A failed tryLock means another holder is running the sweep, so this returns without
      // touching its lock.
      if (!lock.tryLock(lockFile)) {
        logger.info("Could not auto delete as already locked");
        return;
      }
      Path dataDir = crawlSessionResults.getSettings().getDatabasePath();
      CrawlRetentionConfig retentionConfig = crawlSessionResults.getSpiderConfig().getExcludeConfig().getCrawlRetentionConfig();
      // With retention mode NEVER, nothing is listed or deleted; the lock is just taken and
      // released.
      if (retentionConfig.getMode() != CrawlRetentionMode.NEVER) {
        int days = retentionConfig.getRetentionDays();
        ProjectPathStore projectPathStore = new ProjectPathStore(dataDir);
        // Cutoff example: with 30 retention days, a project last modified 31 days ago passes the
        // age filter below, and one modified 29 days ago does not; modified times are epoch
        // seconds.
        List<File> dirs = ProjectLocks.listInstanceDirs(projectPathStore.getFolder());
        // Unselected, unlocked projects older than the retention period
        List<ProjectKey> keyWithSize = (dirs.stream()
            .map(e -> ProjectKey.load(projectPathStore.getFolder(), e.getAbsolutePath()))
            .filter(k -> !k.lockedProperty().get())
            .filter(k -> !ProjectLocks.hasLock(ProjectLocks.instanceDirPath(dataDir, k)))
            .filter(k -> k.getModifiedTime() < Instant.now().minus(days, ChronoUnit.DAYS).getEpochSecond()))
            .toList();
        keyWithSize.forEach(key -> {
          Path keyDataDir = crawlSessionResults.getSettings().getDatabasePath();
          // The backup is removed for every selected project before the current-crawl check, so it
          // is also removed for a project that is then kept.
          File backup = CrawlUpgrader.backupFile(keyDataDir, key.getInstanceDirName());
          if (backup.exists()) {
            FileUtils2.deleteDirectory(backup);
          }
          if (!ProjectLocks.isInstanceDir(crawlSessionResults.getCrawlUrl(), key)) {
            String instanceDirPath = ProjectLocks.instanceDirPath(keyDataDir, key);
            // Modified time is stored in seconds, so it is multiplied by 1000 to give the
            // milliseconds the formatter takes.
            String timeString = DateTimeUtils.formatDateTime(key.getModifiedTime() * 1000L, ZoneId.systemDefault());
            int retentionDays = crawlSessionResults.getSpiderConfig().getExcludeConfig().getCrawlRetentionConfig().getRetentionDays();
            logger.info(
                "Scheduled deletion of project '{}' at instance path '{}'"
                    + "modified time {} exceeds configured retention limit of {} days",
                key.getDisplayName(), instanceDirPath, timeString, retentionDays);
            // Deletion is refused when the instance path equals the project data path for this
            // data directory, so that directory is not force deleted here.
            if (!instanceDirPath.equals(ProjectDataLocator.getProjectDataPath(keyDataDir))) {
              boolean delete = FileUtils2.forceDelete(instanceDirPath);
              if (!delete) {
                logger.warn("Failed to delete project");
              }
            } else {
              logger.warn("Not deleting project '{}' as instance path '{}' is same as crawl data directory",
                  key.getDisplayName(), instanceDirPath);
            }
          }
        });
      }
      lock.unlock(lockFile);
    }
    catch (IOException e) {
      // Only IOException is caught; it is logged as a warning together with the lock file path.
      logger.warn("Failed to create lock file at {}: {}", lockFile, e, e);
    }
  }
}
