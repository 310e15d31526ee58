/*
 * Handles the crawl-sitemap-list option. execute loads the controller's configuration first, then
 * passes the file named by the first argument to the main window along with the controller's
 * config path and task name. executeDefault does nothing.
 */
package uk.co.mivotor.seospider.cli;

import java.io.File;
import java.util.Objects;

import org.apache.commons.cli.Option;

final class CrawlSitemapListCommand implements CommandLineOption {

  private CliController spider;

  CrawlSitemapListCommand(final CliController spiderController) {
    super();
    this.spider = Objects.requireNonNull(spiderController);
  }

  @Override
  public final Option getOption() {
    return CliOptions.crawlSitemapListOption;
  }

  @Override
  public final void execute(final String[] spiderArgs) {
    CliController.log.info("Started with crawl-sitemap-list option");

    spider.mainWindow.isSaveEnabled();
    spider.loadConfiguration();

    final File file = new File(spiderArgs[0]);
    spider.mainWindow.setSitemapFile(file, spider.configPath, spider.taskName);
  }

  @Override
  public final void executeDefault(final String[] spiderArgs) {
    /* Do nothing. */
  }
}
