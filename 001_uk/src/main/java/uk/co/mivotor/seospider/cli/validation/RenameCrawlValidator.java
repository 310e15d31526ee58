/*
 * Checks that a crawl can be renamed. After the storage-mode check, the first argument must be a
 * valid file name within the crawls directory, and its instance directory must exist.
 */
package uk.co.mivotor.seospider.cli.validation;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import seo.spider.config.StorageMode;
import uk.co.mivotor.seospider.cli.ExportPaths;
import static uk.co.mivotor.seospider.i18n.Messages.translate;
import uk.co.mivotor.seospider.project.ProjectLocks;

public final class RenameCrawlValidator implements Validator2 {
    private final StorageMode config;
    private final Path crawlsDir;

    public RenameCrawlValidator(Path crawlsDir, StorageMode config) {
        this.crawlsDir = crawlsDir;
        this.config = config;
    }

    @Override
    public List<String> validate(List<String> mistakes) {
        List<String> arguments = new ArrayList<>();
        Optional<String> opMistake = ExportPaths.resolveCrawlName(config, "cli.error.rename_crawl_not_in_database_mode");

        if (opMistake.isPresent()) {
            arguments.add(opMistake.get());
            return arguments;
        }

        String name = mistakes.getFirst();
        // The instance directory is built before the name check, but only the combined condition
        // below decides the outcome.
        File crawl = new File(ProjectLocks.resolveInstanceDir(crawlsDir, name));

        // Either failure gives the same not-found message, so an invalid name cannot be told apart
        // from a missing crawl.
        if (!ExportPaths.isValidFileName(crawlsDir, name) || !crawl.exists()) {
            arguments.add(translate("cli.error.rename_crawl_not_found", name));
        }

        return arguments;
    }
}
