/*
 * Deletes a project together with every crawl instance found for it. After the crawls-window check
 * it gathers the instances and fails if another instance has any of them open. It then removes the
 * project name from the path store and removes each instance folder in turn.
 */
package uk.co.mivotor.seospider.cli.action;

import java.nio.file.Path;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.cli.ExportPaths;
import uk.co.mivotor.seospider.project.InstanceKeyException;
import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.seospider.project.ProjectLocks;
import uk.co.mivotor.seospider.project.ProjectPathStore;
import uk.co.mivotor.utils.startup2.ConfigException;
import uk.co.mivotor.utils.utils.AppDirs;

public class DeleteProjectCommand implements Task2 {
    private static final Logger LOG = LogManager.getLogger(DeleteProjectCommand.class);

    private final AppDirs appDirs;
    private final Path databasePath;

    public DeleteProjectCommand(AppDirs appDirs) {
        this.appDirs = appDirs;
        this.databasePath = appDirs.getDatabasePath();
    }

    @Override
    @SneakyThrows
    public final void execute(List<String> args) {
        ExportPaths.validateNotLocked(appDirs, "cli.error.delete_project_crawls_window_open");

        String projectName = args.getFirst();
        List<ProjectKey> instances = ProjectLocks.findInstances(databasePath, projectName);

        try {
            // Any exception from the open-instance check, not only InstanceKeyException, is
            // rewrapped as ConfigException with its localized message.
            ProjectLocks.throwIfOtherInstancesOpen(databasePath, instances);
        } catch (Exception e) {
            throw new ConfigException(e.getLocalizedMessage());
        }

        LOG.info("Deleting project '{}' and its {} crawl(s)", projectName, instances.size());
        // The store entry is removed before any folder, so the loop below runs with the project
        // already unlisted.
        new ProjectPathStore(databasePath).remove(projectName);

        for (var key : instances) {
            // Each instance is removed through the folder named by its own instance directory
            // name.
            var instanceDir = key.getInstanceDirName();
            // The loop stops at the first folder that cannot be removed, and folders already
            // removed stay removed; the error names the project, not the folder.
            if (!StaleFileCleaner.removeIfStale(databasePath, instanceDir)) {
                throw new ConfigException(Messages.translate("cli.error.delete_project_failed", projectName));
            }
        }
    }
}
