/*
 * Startup step that checks that a crawl file requested on the command line can be turned into a
 * path before anything tries to load it. It decides whether an import was requested and takes the
 * path from the load-crawl option or the first bare argument. It then resolves that path against
 * the workspace. A rejected path gives a fatal result whose message points to the menu entry that
 * fits the current storage mode; every other case succeeds.
 */
package uk.co.mivotor.seospider.startup;

import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.util.List;

import org.apache.commons.cli.Option;

import seo.spider.config.StorageMode;
import seo.spider.ui.SpiderContext;

import uk.co.mivotor.seospider.cli.CliOptions;
import uk.co.mivotor.seospider.cli.FileResolver;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.startup.StartupStep;
import uk.co.mivotor.utils.startup.StepResult;

/**
 * Validates the crawl file argument, if present. It must be possible to create a
 * {@link java.nio.file.Path} object with the crawl file's name in the platform's default
 * filesystem in order to load it.
 */
public final class CrawlFileValidator implements StartupStep {
    private final SpiderContext context;

    public CrawlFileValidator(final SpiderContext context) {
        this.context = context;
    }

    @Override
    public final StepResult check() {
        final List<Option> crawlFiles = context.getSpiderConfig().getOptions();

        // An import counts as requested when there are no parsed options but at least one bare
        // argument, or when the load-crawl option is present. For example, a single argument with
        // no options counts.
        final boolean hasImport = (crawlFiles.isEmpty() && !context.getSpiderConfig().getArgs().isEmpty())
                || context.getSpiderConfig().hasOption(CliOptions.loadCrawlOption);

        StepResult result = StepResult.success();

        if (hasImport) {
            // Values of the load-crawl option take precedence, the bare arguments are used only
            // when the option has none, and the first entry is the path checked.
            final String path = context.getSpiderConfig().getOptionValues(CliOptions.loadCrawlOption)
                    .orElseGet(() -> context.getSpiderConfig().getArgs()).getFirst();

            try {
                // Checks for an InvalidPathException in the filename
                Paths.get(FileResolver.resolve(context.getBootstrapConfig().workspace(), path).toString());
            } catch (final InvalidPathException e) {
                String message = Messages.translate("startup.error.crawlfile", path) + '\n';
                // In DB storage mode the hint names the import menu path; in any other mode it
                // names the open menu path.
                if (context.getConfigOverride().getExcludeConfig().getLiveStorageConfig().getStorageMode() == StorageMode.DB) {
                    message += Messages.translate("startup.error.crawlfile.db", Messages.translate("menu.path.import"));
                } else {
                    message += Messages.translate("startup.error.crawlfile.memory", Messages.translate("menu.path.open"));
                }

                result = StepResult.fatal("Crawl File Path Invalid", message);
            }
        }

        return result;
    }

    @Override
    public final String getProgressMessage() {
        return "Crawl File Validation";
    }
}
