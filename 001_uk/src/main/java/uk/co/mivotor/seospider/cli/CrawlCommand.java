/*
 * Binds the --crawl option to CLI startup. execute loads the configuration, then labels the main
 * window with the crawl URL from args[0], the config path and the task name. executeDefault does
 * nothing.
 */
package uk.co.mivotor.seospider.cli;

import java.util.Objects;

import org.apache.commons.cli.Option;

final class CrawlCommand implements CommandLineOption {
  private CliController context;

  CrawlCommand(CliController context) {
    Objects.requireNonNull(context);
    this.context = context;
  }

  @Override
  public final Option getOption() {
    return CliOptions.crawlOption;
  }

  @Override
  public final void execute(String[] args) {
    CliController.log.info("Started with crawl option");
    context.mainWindow.isExportEnabled();
    context.loadConfiguration();
    context.mainWindow.setLabels(args[0], context.configPath, context.taskName);
  }

  @Override
  public final void executeDefault(String[] args) {
    // Do nothing
  }
}
