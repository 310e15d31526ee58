/*
 * Moves a stored crawl to another project; the first argument is the crawl's instance id and the
 * second is the project name. The move is refused when ExportPaths reports a lock or the crawl
 * itself is locked. Otherwise the project is registered and the key's folder name is rewritten.
 * The key then takes on the project's lock and is saved.
 */
package uk.co.mivotor.seospider.cli.action;

import java.nio.file.Path;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.cli.ExportPaths;
import uk.co.mivotor.seospider.project.InstanceKeyException;
import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.seospider.project.ProjectLocks;
import uk.co.mivotor.seospider.project.ProjectPathStore;
import uk.co.mivotor.utils.startup2.ConfigException;
import uk.co.mivotor.utils.utils.AppDirs;

public class MoveCrawlTask implements Task2 {

  private static final Logger LOG = LogManager.getLogger(MoveCrawlTask.class);
  private final AppDirs context;
  private final Path crawlPath;


  public MoveCrawlTask(final AppDirs context) {
    this.context = context;
    crawlPath = context.getDatabasePath();
  }

  @Override
  @SneakyThrows
  public final void execute(final List<String> versionArguments) {
    ExportPaths.validateNotLocked(context, "cli.error.move_crawl_crawls_window_open");

    final String instanceId = versionArguments.getFirst();
    final var instanceDir = ProjectLocks.resolveInstanceDir(crawlPath, instanceId);
    final var key = ProjectKey.load(crawlPath, instanceDir);
    try {
      ProjectLocks.checkNotLocked(crawlPath, key);
    } catch (final InstanceKeyException e) {
      // Rethrown as ConfigException so the localized lock message fits execute's declared failure
      // type.
      throw new ConfigException(e.getLocalizedMessage());
    }

    final String projectName = versionArguments.get(1);
    LOG.info("Moving crawl with Database Id '{}' to project '{}'", instanceId, projectName);
    final var projects = new ProjectPathStore(crawlPath);
    final var updateResult = projects.add(projectName);
    key.setFolderName(projectName);
    // A crawl moved into a locked project is locked too; otherwise its lock is left as is.
    if (updateResult.isLocked()) {
      // lock the crawl when its project is locked
      key.lockedProperty().set(true);
    }
    // Nothing is persisted until this save.
    key.save(crawlPath);
  }
}
