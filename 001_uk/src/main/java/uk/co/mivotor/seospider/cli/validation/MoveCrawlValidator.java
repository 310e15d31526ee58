/*
 * Checks a move-crawl request. A message from ExportPaths.resolveCrawlName for the storage mode is
 * returned alone. Otherwise the crawl name must be valid for the data directory and its instance
 * directory must exist.
 */
package uk.co.mivotor.seospider.cli.validation;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import uk.co.mivotor.seospider.cli.ExportPaths;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.project.ProjectLocks;
import seo.spider.config.StorageMode;

/** Checks that database storage is in use and that the crawl to move exists. */
public final class MoveCrawlValidator implements Validator2 {

    private final Path dataDir;
    private final StorageMode config;

    public MoveCrawlValidator(Path dataDir, StorageMode config) {
        this.dataDir = dataDir;
        this.config = config;
    }

    @Override
    public final List<String> validate(List<String> args) {
        List<String> errors = new ArrayList<>();
        Optional<String> notInDbMode = ExportPaths.resolveCrawlName(config, "cli.error.move_crawl_not_in_database_mode");
        if (notInDbMode.isPresent()) {
            errors.add(notInDbMode.get());
            return errors;
        }
        // Only the first argument is read; an empty list throws.
        String crawlName = args.get(0);
        File inputDir = new File(ProjectLocks.resolveInstanceDir(dataDir, crawlName));
        // Because || short-circuits, existence is tested only for a valid name, and both failures
        // give the same not-found message.
        if (!ExportPaths.isValidFileName(dataDir, crawlName) || !inputDir.exists()) {
            errors.add(Messages.translate("cli.error.move_crawl_not_found", crawlName));
        }
        return errors;
    }

}
