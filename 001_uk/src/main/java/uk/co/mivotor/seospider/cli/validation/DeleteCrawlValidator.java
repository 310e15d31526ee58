/*
 * Rejects a delete-crawl request unless storage mode is DB, the named crawl is not the one loaded
 * in the session, and its instance directory exists under the project path. The checks run in that
 * order and the first two return at once, so at most one message comes back.
 */
package uk.co.mivotor.seospider.cli.validation;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.seospider.cli.ExportPaths;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.project.ProjectLocks;
import seo.spider.config.StorageMode;
import seo.spider.links.SiteUrls;
import seo.spider.results.CrawlSession;

/** Checks that database storage is in use and that the crawl to delete exists and is not the current one. */
public final class DeleteCrawlValidator implements Validator2 {

    private final Path dataDir;
    private final StorageMode config;
    private final String currentCrawlName;

    /**
     * The current crawl name is the last element of the session's crawl id, so an id of
     * "projects/abc" gives "abc". It is compared with the argument by exact, case-sensitive
     * equality.
     */
    public DeleteCrawlValidator(CrawlSession session) {
        this(session.getProjectPath(),
            session.getCrawlConfig().getLiveStorageConfig().getStorageMode(),
            Path.of(session.getCrawlId()).getFileName().toString());
    }

    private DeleteCrawlValidator(Path dataDir, StorageMode config, String currentCrawlName) {
        this.dataDir = dataDir;
        this.config = config;
        this.currentCrawlName = currentCrawlName;
    }

    @Override
    public final List<String> validate(List<String> args) {
        List<String> errors = new ArrayList<>();
        if (config != StorageMode.DB) {
            errors.add(Messages.translate("cli.error.delete_crawl_not_in_database_mode", SiteUrls.getCommandLineUrl()));
            return errors;
        }
        String crawlName = args.getFirst();
        if (currentCrawlName.equals(crawlName)) {
            errors.add(Messages.translate("cli.error.delete_crawl_is_current", crawlName));
            return errors;
        }
        // Because || short-circuits, the directory's existence is tested only when isValidFileName
        // accepts the name. Both failures give the same not-found message.
        File inputDir = new File(ProjectLocks.resolveInstanceDir(dataDir, crawlName));
        if (!ExportPaths.isValidFileName(dataDir, crawlName) || !inputDir.exists()) {
            errors.add(Messages.translate("cli.error.delete_crawl_not_found", crawlName));
        }
        return errors;
    }

}
