/*
 * Deletes one saved crawl, given its database id as the first argument. It first makes the
 * crawls-window check, then resolves the id to an instance folder and loads that folder's project
 * key. It refuses to go on if that key is locked, and only then removes the folder through
 * StaleFileCleaner. A lock problem and a failed removal both end in ConfigException.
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
import uk.co.mivotor.utils.startup2.ConfigException;
import uk.co.mivotor.utils.utils.AppDirs;

public class DeleteCrawlCommand implements Task2 {
    private static final Logger LOG = LogManager.getLogger(DeleteCrawlCommand.class);

    private final AppDirs appDirs;
    private final Path databasePath;

    public DeleteCrawlCommand(AppDirs appDirs) {
        this.appDirs = appDirs;
        this.databasePath = appDirs.getDatabasePath();
    }

    @Override
    @SneakyThrows
    public final void execute(List<String> args) {
        ExportPaths.validateNotLocked(appDirs, "cli.error.delete_crawl_crawls_window_open");

        String dbId = args.getFirst();
        var projectDir = ProjectLocks.resolveInstanceDir(databasePath, dbId);

        var key = ProjectKey.load(databasePath, projectDir);
        try {
            // InstanceKeyException is rewrapped as ConfigException with its localized message, so
            // callers see one exception type for every failure here.
            ProjectLocks.checkNotLocked(databasePath, key);
        } catch (InstanceKeyException e) {
            throw new ConfigException(e.getLocalizedMessage());
        }

        LOG.info("Deleting crawl with Database Id '{}'", dbId);

        // A false result means the folder was not removed; it becomes a translated error naming
        // the id.
        if (!StaleFileCleaner.removeIfStale(databasePath, dbId)) {
            throw new ConfigException(Messages.translate("cli.error.delete_crawl_failed", dbId));
        }
    }
}
