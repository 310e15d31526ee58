/*
 * Checks that a named crawl can be paused. The storage mode must pass resolveCrawlName; then the
 * name is resolved under the application directories and must exist as a directory holding a
 * project lock. At most one message is returned.
 */
package uk.co.mivotor.seospider.cli.validation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import seo.spider.config.StorageMode;
import uk.co.mivotor.seospider.cli.ExportPaths;
import uk.co.mivotor.seospider.cli.FileResolver;
import static uk.co.mivotor.seospider.i18n.Messages.translate;
import uk.co.mivotor.seospider.project.ProjectLocks;
import uk.co.mivotor.utils.utils.AppDirs;

public final class PauseCrawlValidator implements Validator2 {
    private final AppDirs appDirs;
    private final StorageMode config;

    public PauseCrawlValidator(AppDirs appDirs, StorageMode config) {
        this.appDirs = appDirs;
        this.config = config;
    }

    @Override
    public List<String> validate(List<String> mistakes) {
        List<String> arguments = new ArrayList<>();

        Optional<String> opMistake = ExportPaths.resolveCrawlName(config, "cli.error.pause_crawl_not_in_database_mode");
        if (opMistake.isPresent()) {
            arguments.add(opMistake.get());

        } else {
            String newListName = mistakes.getFirst();
            // Only the first argument is used, and it is resolved through FileResolver rather than
            // taken as a literal path.
            File dir = FileResolver.resolve(appDirs, newListName);
            if (!dir.exists()) {
                arguments.add(translate("cli.error.pause_crawl_not_found", newListName));

            } else if (!dir.isDirectory() || !ProjectLocks.hasLock(dir.getAbsolutePath())) {
                arguments.add(translate("cli.error.pause_crawl_not_running", newListName));
            }
        }
        return arguments;
    }
}
