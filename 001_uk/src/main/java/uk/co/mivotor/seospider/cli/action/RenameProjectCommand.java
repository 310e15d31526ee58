/*
 * Renames a project. After the crawls-window check it finds every crawl instance of the named
 * project and fails if another instance has one open. It then updates the project's entry in the
 * path store through setVersion, and gives each instance key the new folder name and saves it.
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

public class RenameProjectCommand implements Task2 {
    private static final Logger LOG = LogManager.getLogger(RenameProjectCommand.class);

    private final AppDirs appDirs;
    private final Path databasePath;

    public RenameProjectCommand(AppDirs appDirs) {
        this.appDirs = appDirs;
        this.databasePath = appDirs.getDatabasePath();
    }

    @Override
    @SneakyThrows
    public final void execute(List<String> args) {
        ExportPaths.validateNotLocked(appDirs, "cli.error.rename_project_crawls_window_open");

        String projectName = args.getFirst();
        List<ProjectKey> instances = ProjectLocks.findInstances(databasePath, projectName);

        try {
            // Any exception from the open-instance check is rewrapped as ConfigException with its
            // localized message.
            ProjectLocks.throwIfOtherInstancesOpen(databasePath, instances);
        } catch (Exception e) {
            throw new ConfigException(e.getLocalizedMessage());
        }

        // With only one argument, get(1) throws IndexOutOfBoundsException here, after the checks
        // but before the store or any key is changed.
        String newName = args.get(1);

        LOG.info("Renaming project '{}' to '{}'", projectName, newName);
        new ProjectPathStore(databasePath).setVersion(projectName, newName);

        // Keys are saved one at a time after the store update. If a save fails, the store and the
        // keys already saved keep the new name.
        for (var key : instances) {
            key.setFolderName(newName);
            key.save(databasePath);
        }
    }
}
