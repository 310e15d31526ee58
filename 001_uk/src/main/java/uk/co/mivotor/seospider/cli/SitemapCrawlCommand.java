package uk.co.mivotor.seospider.cli;

import java.util.Objects;

import org.apache.commons.cli.Option;

/**
 * The command to crawl xml sitemap.
 *
 */
final class SitemapCrawlCommand implements CommandLineOption {

    private CliController crawler;

    /**
     * The constructor.
     *
     * @param crawler the {@code CliController} instance.
     */
    SitemapCrawlCommand(final CliController crawler) {
        Objects.requireNonNull(crawler);
        this.crawler = crawler;
    }

    @Override
    public final Option getOption() { return CliOptions.crawlSitemapOption; }

    @Override
    public final void execute(final String[] params) {
        CliController.log.info("Started with crawl-sitemap option");
        // Switches the window to list mode, in which a sitemap's URLs are crawled, before the
        // configuration is loaded.
        this.crawler.mainWindow.isSaveEnabled();
        this.crawler.loadConfiguration();
        // Only the first parameter is used as the sitemap address; params must have at least one
        // element or this throws.
        this.crawler.mainWindow.setUrl(CliController.toUrl(params[0]), this.crawler.configPath, this.crawler.taskName);
    }

    /**
     * Left empty, so this option does nothing when it is not given on the command line.
     */
    @Override
    public final void executeDefault(final String[] params) {
        // do nothing
    }

}
