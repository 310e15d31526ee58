/*
 * Adds a named project to the project store under the database path, once
 * ExportPaths.validateNotLocked has passed. That check uses the error key for the crawls window
 * being open.
 */
package uk.co.mivotor.seospider.cli.action;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.cli.ExportPaths;
import uk.co.mivotor.seospider.project.ProjectPathStore;
import uk.co.mivotor.utils.utils.AppDirs;

public class CreateProjectCommand implements Task2 {
    private static final Logger LOG = LogManager.getLogger(CreateProjectCommand.class);

    private final AppDirs appDirs;

    public CreateProjectCommand(AppDirs appDirs) {
        this.appDirs = appDirs;
    }

    @Override
    public final void execute(List<String> args) {
        ExportPaths.validateNotLocked(appDirs, "cli.error.create_project_crawls_window_open");

        // Only the first argument is used; on an empty list getFirst throws NoSuchElementException
        // before anything is stored.
        String name = args.getFirst();

        LOG.info("Creating project '{}'", name);
        new ProjectPathStore(appDirs.getDatabasePath()).add(name);
    }
}
