/*
 * Rejects project creation when resolveCrawlName reports a storage-mode problem, or else when a
 * stored project already has the requested name.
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

public final class CreateProjectValidator implements Validator2 {
    private final ProjectPathStore projects;
    private final StorageMode config;

    public CreateProjectValidator(Path file, StorageMode config) {
        this.config = config;
        projects = new ProjectPathStore(file);
    }

    @Override
    public List<String> validate(List<String> mistakes) {
        List<String> arguments = new ArrayList<>();

        // A present value is a ready-made message keyed for this command, and it ends validation
        // before the project name is read.
        Optional<String> opMistake = ExportPaths.resolveCrawlName(config, "cli.error.create_project_not_in_database_mode");
        if (opMistake.isPresent()) {
            arguments.add(opMistake.get());
            return arguments;
        }

        String projectName = mistakes.getFirst();
        // Names are compared exactly and case-sensitively, so "Shop" and "shop" do not conflict.
        if (projects.getProjectPaths().stream().anyMatch(p -> p.getName().equals(projectName))) {
            arguments.add(translate("cli.error.create_project_already_exists", projectName));
        }

        return arguments;
    }
}
