/*
 * Converts between scheduled task settings and command-line text. parseInstant and formatInstant
 * move instants to and from ISO local date-time text, buildCommandLine writes the export argument
 * string, and applyArguments reads such a string back into a Task. applyArguments splits the text
 * and parses it into CliArguments. It then checks each known option in a fixed order and calls a
 * Task setter for each one present, so when two options write the same field, the one checked
 * later wins. Options whose long name matches an ApiProvider are also handed to that provider.
 */
package uk.co.mivotor.seospider.scheduler;

import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;

import org.apache.commons.cli.Option;

import seo.spider.config.SpiderConfig;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.cli.CliOptions;
import uk.co.mivotor.seospider.cli.CliArguments;
import uk.co.mivotor.utils.text.TextUtils2;
import uk.co.mivotor.utils.utils.DateTimeUtils;

public final class CliOptionMapper {

  public static Instant parseInstant(final String value) {
    final ZonedDateTime expectedInstant;
    // The text carries no offset, so it is read as wall-clock time. atZone then applies the system
    // default zone: a time skipped by a daylight-saving change moves later, and a repeated time
    // takes the earlier offset.
    final LocalDateTime localDateTime = LocalDateTime.parse(value, DateTimeFormatter.ISO_LOCAL_DATE_TIME);
    final ZonedDateTime configured = localDateTime.atZone(ZoneId.systemDefault());
    expectedInstant = configured;
    return expectedInstant.toInstant();
  }

  public static String formatInstant(final Instant instant) {
    // Uses the same ISO local format that parseInstant reads, so its output can be fed back to
    // parseInstant.
    final LocalDateTime localDate = DateTimeUtils.toSystemLocalDateTime(instant);
    final DateTimeFormatter formatter = DateTimeFormatter.ISO_LOCAL_DATE_TIME;
    final String formattedDate = localDate.format(formatter);
    return formattedDate;
  }

  private static String formatOption(final Option option) {
    final StringBuilder builder = new StringBuilder();
    // Only the long name is written, prefixed by a space; buildCommandLine trims the leading space
    // off the whole result.
    builder.append(" --").append(option.getLongOpt());
    return builder.toString();
  }

  public static String buildCommandLine(final Path exportFolderPath, final boolean isPro) {
    final StringBuilder builder = new StringBuilder();
    if (isPro) {
      builder.append(formatOption(CliOptions.historyOption));
    }
    builder.append(formatOption(CliOptions.completePostCrawlActionsOption));
    // The folder is wrapped in double quotes so a path with spaces stays one token when
    // applyArguments splits it. With isPro true the result reads --history-long-name
    // --complete-long-name "folder".
    builder.append(" \"").append(exportFolderPath.toString()).append("\"");
    return builder.toString().trim();
  }

  public static void applyArguments(final Task task, final String argFile, final SpiderConfig config) {
    // Splits on spaces but keeps double-quoted runs together, which matches the quoting
    // buildCommandLine writes.
    final String[] tokens = TextUtils2.splitQuoted(argFile, ' ', '"');
    final CliArguments args = CliArguments.fromArgs(tokens);

    args.getOptionValues(CliOptions.emailOnCompleteOption).ifPresent(
        argList -> task.setProjectName(argList.getFirst())
    );
    args.getOptionValues(CliOptions.configOption).ifPresent(
        argList -> {
          // Each list-source option below sets the mode, source and seed. If several are present,
          // the one checked last decides, and resumeCrawlOption, checked after them, switches the
          // mode to SPIDER and replaces the seed.
          task.setSpiderMode(SpiderMode.LIST);
          task.setListSource(ListSource.FILE);
          task.setCrawlSeed(argList.getFirst());
        }
    );
    args.getOptionValues(CliOptions.authConfigOption).ifPresent(
        argList -> {
          task.setSpiderMode(SpiderMode.LIST);
          task.setListSource(ListSource.SITEMAP);
          task.setCrawlSeed(argList.getFirst());
        }
    );
    args.getOptionValues(CliOptions.googleDriveAccountOption).ifPresent(
        argList -> {
          task.setSpiderMode(SpiderMode.LIST);
          task.setListSource(ListSource.SITEMAP_LIST_FILE);
          task.setCrawlSeed(argList.getFirst());
        }
    );
    args.getOptionValues(CliOptions.mcpStdioServerOption).ifPresent(
        argList -> {
          task.setSpiderMode(SpiderMode.LIST);
          task.setListSource(ListSource.GOOGLE_SHEET);
          // This option needs two values: the first becomes the export folder and the second the
          // crawl seed, and a single value makes get(1) throw.
          task.setExportFolder(argList.get(0));
          task.setCrawlSeed(argList.get(1));
        }
    );
    args.getOptionValues(CliOptions.resumeCrawlOption).ifPresent(
        argList -> {
          task.setSpiderMode(SpiderMode.SPIDER);
          task.setCrawlSeed(argList.getFirst());
        }
    );
    // Config
    args.getOptionValues(CliOptions.overwriteOption).ifPresent(
        argList -> task.setConfig(argList.getFirst())
    );

    args.getOptionValues(CliOptions.timestampedOutputOption).ifPresent(
        argList -> task.setAuthConfigPath(argList.getFirst())
    );

    // Each parsed option is matched by long name against the providers. The first match receives
    // the option's values, or an empty list when it has none, and the search stops there; options
    // that no provider claims are skipped.
    for (final Option option : args.getOptions2()) {
      for (final ApiProvider request : API.getProviders()) {
        if (request.getOption().getLongOpt().equals(option.getLongOpt())) {
          request.setParams(option.getValuesList() != null ? option.getValuesList() : Collections.emptyList(), task);
          break;
        }
      }
    }
    args.getOptionValues(CliOptions.taskNameOption).ifPresent(
        argList -> task.setHeadless(true)
    );

    args.getOptionValues(CliOptions.emailAttachmentsOption).ifPresent(
        task::setEmailNotificationDestinations
    );

    // Export

    args.getOptionValues(CliOptions.FOLDER).ifPresent(
        argList -> task.setOutputFolder(argList.getFirst())
    );
    args.getOptionValues(CliOptions.saveCrawlOption).ifPresent(
        argList -> task.setOutputMode(OutputMode.TIMESTAMPED_FOLDER)
    );
    // Checked after saveCrawlOption, so when both are present the output mode ends as OVERWRITE.
    args.getOptionValues(CliOptions.skipEmptyOption).ifPresent(
        argList -> task.setOutputMode(OutputMode.OVERWRITE)
    );
    args.getOptionValues(CliOptions.exportFormatOption).ifPresent(
        argList -> task.setSaveCrawl(true)
    );
    args.getOptionValues(CliOptions.createImagesSitemapOption).ifPresent(
        argList -> task.setCreateSitemap(true)
    );
    args.getOptionValues(CliOptions.exportCustomSummaryOption).ifPresent(
        argList -> task.setCreateImagesSitemap(true)
    );
    args.getOptionValues(CliOptions.bulkExportOption).ifPresent(
        task::setTabExports
    );
    // The only setter here that uses config.
    args.getOptionValues(CliOptions.saveReportOption).ifPresent(
        argList -> task.setBulkExports(argList, config)
    );
    args.getOptionValues(CliOptions.createSitemapOption).ifPresent(
        task::setReports
    );
    args.getOptionValues(CliOptions.consolidateSpreadsheetsOption).ifPresent(
        argList -> task.setOutputFormat(argList.getFirst())
    );
    args.getOptionValues(CliOptions.appendOutputOption).ifPresent(
        argList -> task.setGoogleDriveAccount(argList.getFirst())
    );
    args.getOptionValues(CliOptions.saveLogsOption).ifPresent(
        task::setCustomOverviewExportColumns
    );
    args.getOptionValues(CliOptions.exportTabsOption).ifPresent(
        argList -> task.setConsolidateSpreadsheets(true)
    );
  }

}
