/*
 * Checks that the two crawls named by the first two arguments can be compared. Storage mode must
 * be DB and the names must differ; then each crawl goes through FileImportValidator, and finally
 * both must load as crawl instances. Each later stage runs only when no earlier stage found a
 * problem, so only the first failing stage's messages come back. An empty list means success.
 */
package uk.co.mivotor.seospider.cli.validation;

import java.util.ArrayList;
import java.util.List;

import seo.spider.config.StorageMode;
import seo.spider.results.DiffType;
import seo.spider.ui.SpiderContext;
import uk.co.mivotor.seospider.cli.CliOptions;
import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.seospider.project.ProjectLocks;
import uk.co.mivotor.seospider.storage.StorageManager;
import uk.co.mivotor.utils.utils.AppDirs;

public final class CompareCrawlsValidator implements Validator2 {
    private final SpiderContext ui;
    private final AppDirs baseDir;
    private final StorageManager storage;

    public CompareCrawlsValidator(SpiderContext ui) {
        this.ui = ui;
        // The settings directory and crawl-session storage are captured once here and shared by
        // every file-import check and project lookup.
        this.baseDir = ui.getResultsStore().getSettings();
        this.storage = ui.getResultsStore().getSession(DiffType.CRAWL).getStorage();
    }

    @Override
    public List<String> validate(List<String> mistakes) {
        // At least two entries are required, since getFirst and get(1) throw on a shorter list.
        final String input = mistakes.getFirst();
        final String compare = mistakes.get(1);

        List<String> arguments = new ArrayList<>();

        // [Config checks]
        if (ui.getConfigOverride().getExcludeConfig().getLiveStorageConfig().getStorageMode() != StorageMode.DB) {
            arguments.add("DB storage mode required for --" + CliOptions.projectCrawlComparisonOption.getLongOpt());
        }

        // [Crawl checks]
        if (input.equals(compare)) {
            arguments.add("Crawls must be different");
        }

        if (arguments.isEmpty()) {
            arguments.addAll(crawlErrors(input));
        }

        if (arguments.isEmpty()) {
            arguments.addAll(crawlErrors(compare));
        }

        if (arguments.isEmpty()) {
            ProjectKey inputInstance = ProjectKey.load(baseDir.getProductDir(), input);
            ProjectKey compareInstance = ProjectKey.load(baseDir.getProductDir(), compare);

            if (!ProjectLocks.isCrawlInstance(inputInstance) || !ProjectLocks.isCrawlInstance(compareInstance)) {
                arguments.add("Crawl is not diffable");
            }
        }

        return arguments;
    }

    private List<String> crawlErrors(String input) {
        return new FileImportValidator(baseDir, storage).validate(List.of(input));
    }

}
