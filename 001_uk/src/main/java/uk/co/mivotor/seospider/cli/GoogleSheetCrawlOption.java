package uk.co.mivotor.seospider.cli;

import java.util.Objects;

import org.apache.commons.cli.Option;

/**
 * Holding the "crawl-google-sheet" option.
 */
final class GoogleSheetCrawlOption implements CommandLineOption {
    private CliController controller;


    /**
     * The controller is required up front, because execute dereferences it with no check.
     */
    GoogleSheetCrawlOption(CliController pController) {
        Objects.requireNonNull(pController);
        controller = pController;
    }

    @Override
    public final Option getOption() {
        return CliOptions.crawlGoogleSheetOption;
    }

    @Override
    public final void execute(String[] pArgs) {
        CliController.log.info("Started with crawl-google-sheet option");
        // The window is switched to list mode and the configuration loaded before the sheet crawl
        // starts, as for the other list crawls.
        controller.mainWindow.isSaveEnabled();
        controller.loadConfiguration();
        // pArgs must hold at least two elements: the first is passed as it is, and the second is
        // converted with toUrl.
        controller.mainWindow.setSitemapUrl(pArgs[0], CliController.toUrl(pArgs[1]), controller.configPath, controller.taskName);
    }

    @Override
    public final void executeDefault(String[] pArgs) {
        // nothing to do
    }

}
