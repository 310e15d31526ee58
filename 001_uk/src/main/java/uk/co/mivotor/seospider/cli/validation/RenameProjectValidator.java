/*
 * Checks a project rename given as old name then new name. Storage mode is checked first, then the
 * old name must exist among stored projects, then the new name must not. It stops at the first
 * failure, so at most one message is returned.
 */
package uk.co.mivotor.seospider.cli.validation;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import seo.spider.config.StorageMode;
import uk.co.mivotor.seospider.cli.ExportPaths;
import static uk.co.mivotor.seospider.i18n.Messages.translate;
import uk.co.mivotor.seospider.project.ProjectPathStore;

public final class RenameProjectValidator implements Validator2 {
    private final ProjectPathStore projects;
    private final StorageMode config;

    public RenameProjectValidator(Path file, StorageMode config) {
        this.config = config;
        projects = new ProjectPathStore(file);
    }

    @Override
    public List<String> validate(List<String> mistakes) {
        List<String> arguments = new ArrayList<>();
        String projectName;

        Optional<String> opMistake = ExportPaths.resolveCrawlName(config, "cli.error.rename_project_not_in_database_mode");
        if (opMistake.isPresent()) {
            arguments.add(opMistake.get());
            return arguments;

        } else {
            projectName = mistakes.getFirst();
            if (!projectExists(projectName)) {
                arguments.add(translate("cli.error.rename_project_not_found", projectName));
                return arguments;
            }
        }

        // The second argument is read only after the old name is confirmed. Renaming a project to
        // its own name is reported as already existing, because the old name matches.
        String newName = mistakes.get(1);
        if (projectExists(newName)) {
            arguments.add(translate("cli.error.rename_project_already_exists", newName));
        }

        return arguments;
    }

    /**
     * Each call rereads the stored project paths and compares names exactly.
     */
    private boolean projectExists(final String instance) {
        return projects.getProjectPaths().stream().anyMatch(p -> p.getName().equals(instance));
    }
}
