/*
 * Renames one saved crawl, given its database id and the new name as the first two arguments. It
 * makes the crawls-window check, resolves the id to an instance folder, loads its project key and
 * refuses to go on if that key is locked. Only then does it rename the key and save it under the
 * database path.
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
import uk.co.mivotor.utils.startup2.ConfigException;
import uk.co.mivotor.utils.utils.AppDirs;

public class RenameCrawlCommand implements Task2 {
    private static final Logger LOG = LogManager.getLogger(RenameCrawlCommand.class);

    private final AppDirs appDirs;
    private final Path databasePath;

    public RenameCrawlCommand(AppDirs appDirs) {
        this.appDirs = appDirs;
        this.databasePath = appDirs.getDatabasePath();
    }

    @Override
    @SneakyThrows
    public final void execute(List<String> args) {
        ExportPaths.validateNotLocked(appDirs, "cli.error.rename_crawl_crawls_window_open");

        var dbId = args.getFirst();
        var projectDir = ProjectLocks.resolveInstanceDir(databasePath, dbId);

        var key = ProjectKey.load(databasePath, projectDir);
        try {
            // InstanceKeyException is rewrapped as ConfigException with its localized message.
            ProjectLocks.checkNotLocked(databasePath, key);
        } catch (InstanceKeyException e) {
            throw new ConfigException(e.getLocalizedMessage());
        }
        // The new name is read only after the lock checks. With one argument, get(1) throws
        // IndexOutOfBoundsException after the key has been loaded but before anything changes.
        var newName = args.get(1);

        LOG.info("Renaming crawl with Database Id '{}' to '{}'", dbId, newName);
        key.rename(newName);
        key.save(databasePath);
    }
}
