package uk.co.mivotor.seospider.cli.action;

import java.nio.file.Path;

import uk.co.mivotor.seospider.cli.ExportPaths;
import uk.co.mivotor.seospider.dbupgrade.CrawlUpgrader;
import uk.co.mivotor.seospider.project.ProjectLocks;
import uk.co.mivotor.utils.files.FileUtils2;

final class StaleFileCleaner {
    /**
     * Removes the backup file and instance directory of a crawl.
     *
     * @param crawlPath the path to directory containing crawls
     * @param instanceId the crawl instance id
     * @return true if the instance directory was deleted, otherwise false
     */
    static boolean removeIfStale(final Path crawlPath, final String instanceId) {
      // Only names accepted as valid file names under the crawl path are deleted, so other
      // instance ids return false untouched.
      if (ExportPaths.isValidFileName(crawlPath, instanceId)) {
        final var backupFile = CrawlUpgrader.backupFile(crawlPath, instanceId);
        if (backupFile.exists()) {
          // The backup is removed before the instance directory; its delete result does not affect
          // the return value.
          FileUtils2.forceDelete(backupFile);
        }
        final var instanceDir = ProjectLocks.resolveInstanceDir(crawlPath, instanceId);
        return FileUtils2.forceDelete(instanceDir);
      }
      return false;
    }
}
