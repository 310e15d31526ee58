/*
 * Handles the crawl comparison command-line option. executeDefault checks the two named crawls
 * with CompareCrawlsValidator and throws a ConfigException if any check fails. execute reads the
 * workspace database path from the bootstrap config, compares the two crawls stored there and
 * passes the resulting keys to the main window.
 */
package uk.co.mivotor.seospider.cli;

import java.util.List;
import java.util.Objects;

import lombok.SneakyThrows;

import org.apache.commons.cli.Option;

import uk.co.mivotor.seospider.cli.action.CrawlComparisonTask;
import uk.co.mivotor.seospider.cli.validation.CompareCrawlsValidator;
import uk.co.mivotor.utils.startup2.ConfigException;

final class CrawlCompareCommand implements CommandLineOption {

  private CliController spider;

  CrawlCompareCommand(final CliController spiderController) {
    super();
    this.spider = Objects.requireNonNull(spiderController);
  }

  @Override
  public final Option getOption() {
    return CliOptions.crawlComparisonOption;
  }

  @Override
  public final void execute(final String[] fileNames) {
    CliController.log.info("Started with crawl comparison option");

    this.spider.mainWindow.isPrintEnabled();
    final var pathToCrawls = this.spider.app
        .getBootstrapConfig()
        .workspace()
        .getDatabasePath();
    // Only the first two entries of fileNames are read, so fewer than two throws
    // ArrayIndexOutOfBoundsException and any extra names are ignored.
    final var diffKeys = CrawlComparisonTask.compareCrawls(
        pathToCrawls,
        List.of(fileNames[0], fileNames[1])
    );
    this.spider.mainWindow.isPaused(diffKeys);
  }

  @Override
  @SneakyThrows
  public final void executeDefault(final String[] fileNames) {
    // Validate the two given crawls
    final var validator = new CompareCrawlsValidator(spider.app);

    final var errors = validator.validate(List.of(fileNames[0], fileNames[1]));

    if (!errors.isEmpty()) {
      // All messages go into one exception, for example errors "a" and "b" become "a,b".
      final var allErrors = String.join(",", errors);
      throw new ConfigException(allErrors);
    }
  }
}
