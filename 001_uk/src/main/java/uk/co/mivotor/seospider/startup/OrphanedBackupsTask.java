/*
 * Startup step that deletes each backup file whose name matches no file in the project data
 * directory. Both directories are derived from the workspace's database path.
 */
package uk.co.mivotor.seospider.startup;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.ui.SpiderContext;
import seo.spider.util.ProjectDataLocator;

import uk.co.mivotor.seospider.dbupgrade.CrawlUpgrader;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.startup.StartupStep;
import uk.co.mivotor.utils.startup.StepResult;

/**
 * Automatically delete orphaned backups.
 */
final class OrphanedBackupsTask implements StartupStep {

  private static final Logger log = LogManager.getLogger(OrphanedBackupsTask.class);

  private final SpiderContext uiContext;

  /**
   * Constructor
   *
   * @param uiContext SpiderContext
   */
  OrphanedBackupsTask(final SpiderContext uiContext) {
    this.uiContext = uiContext;
  }

  @Override
  public final StepResult check() {
    final Path installPath = uiContext.getBootstrapConfig()
        .workspace().getDatabasePath();
    final List<File> backups = FileUtils2.listFiles(new File(CrawlUpgrader.backupDir(installPath)));
    if (!backups.isEmpty()) {
      // The project data directory is listed only when at least one backup exists.
      final List<File> files = FileUtils2.listFiles(new File(ProjectDataLocator.getProjectDataPath(installPath)));
      // Matching is by file name only, across two lists, so the cost is backups times files. For
      // example, backups a and b with project file a delete only b.
      for (final File backup : backups) {
        boolean exists = false;
        for (final File file : files) {
          if (file.getName().equals(backup.getName())) {
            exists = true;
            break;
          }
        }
        if (!exists) {
          log.info("Deleting orphaned backup file {}", backup);
          FileUtils2.forceDelete(backup);
        }
      }
    }
    // The step always succeeds, whether or not anything was deleted.
    return StepResult.success();
  }

  @Override
  public final String getProgressMessage() {
    return Messages.translate("splash.deleting_unused_backups");
  }
}
