/*
 * Handles the crawl-list command-line option for a CliController. execute reloads the controller's
 * configuration, then passes the file named by the first option value to the main window. The
 * controller's current configPath and taskName go with it, so values set by options that ran
 * earlier take effect. executeDefault does nothing.
 */
package uk.co.mivotor.seospider.cli;

import java.io.File;
import java.util.Objects;

import org.apache.commons.cli.Option;

final class CrawlListOption implements CommandLineOption {
    private CliController spider;
    
    CrawlListOption(final CliController spider) {
        Objects.requireNonNull(spider);
        this.spider = spider;
    }
    
    @Override
    public final Option getOption() {
        return CliOptions.crawlListOption;
    }
    
    @Override
    public final void execute(final String[] value) {
        CliController.log.info("Started with crawl-list option");
        spider.mainWindow.isSaveEnabled();
        spider.loadConfiguration();
        final var crawlFile = new File(value[0]);
        spider.mainWindow.setFile(crawlFile, spider.configPath, spider.taskName);
    }
    
    @Override
    public final void executeDefault(final String[] value) {
    }
}
