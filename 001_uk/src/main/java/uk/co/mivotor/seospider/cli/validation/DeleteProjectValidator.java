/*
 * Checks a delete-project request. A message from ExportPaths.resolveCrawlName for the storage
 * mode is returned alone. Otherwise the name must match one entry in ProjectPathStore.
 */
package uk.co.mivotor.seospider.cli.validation;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import uk.co.mivotor.seospider.cli.ExportPaths;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.project.ProjectPathStore;
import seo.spider.config.StorageMode;

/** Checks that database storage is in use and that the project to delete exists. */
public final class DeleteProjectValidator implements Validator2 {

    private final StorageMode config;
    private final ProjectPathStore projectStore;

    public DeleteProjectValidator(Path dataDir, StorageMode config) {
        this.config = config;
        // The store is created once per validator from the data directory, and getProjectPaths is
        // called on each validate.
        projectStore = new ProjectPathStore(dataDir);
    }

    @Override
    public final List<String> validate(List<String> args) {
        List<String> errors = new ArrayList<>();
        Optional<String> notInDbMode = ExportPaths.resolveCrawlName(config, "cli.error.delete_project_not_in_database_mode");
        if (notInDbMode.isPresent()) {
            errors.add(notInDbMode.get());
            return errors;
        }
        // Only the first argument is read; an empty list throws.
        String projectName = args.getFirst();
        // The match is exact on each entry's getName(), so a name that differs in case counts as
        // not found.
        if (projectStore.getProjectPaths().stream().noneMatch(p -> p.getName().equals(projectName))) {
            errors.add(Messages.translate("cli.error.delete_project_not_found", projectName));
        }
        return errors;
    }

}
