/*
 * Converts between scheduled task settings and their command-line form. parseInstant reads an ISO
 * local date-time in the system default zone, and formatInstant writes the same ISO pattern.
 * buildCommandLine and buildArgList produce the arguments that point a run at a saved task's
 * argument file. applyArguments goes the other way: it parses a command line into CliArguments and
 * copies each recognised option onto the given Task2, leaving settings untouched for options that
 * are absent.
 */
package uk.co.mivotor.seospider.scheduler;

import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.cli.Option;
import org.apache.commons.cli.ParseException;

import seo.spider.config.SpiderConfig;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.cli.CliArguments;
import uk.co.mivotor.seospider.cli.CliOptions;
import uk.co.mivotor.utils.startup2.ConfigException;
import uk.co.mivotor.utils.text.TextUtils2;
import uk.co.mivotor.utils.utils.DateTimeUtils;

public final class ScheduleUtils {

    /**
     * No offset is accepted; the text is read as wall-clock time in ZoneId.systemDefault(), so one
     * string gives different instants in different zones. A local time skipped by a
     * daylight-saving jump is shifted by atZone, not rejected, and malformed text throws
     * DateTimeParseException.
     */
    public static Instant parseInstant(String value) {
        LocalDateTime ldt = LocalDateTime.parse(value, DateTimeFormatter.ISO_LOCAL_DATE_TIME);
        return ldt.atZone(ZoneId.systemDefault()).toInstant();
    }

    /**
     * Uses the same ISO_LOCAL_DATE_TIME pattern as parseInstant, so the output can be parsed back;
     * no zone or offset is written.
     */
    public static String formatInstant(Instant instant) {
        return DateTimeUtils.toSystemLocalDateTime(instant).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
    }

    /**
     * formatOption puts a space before each option, so trim removes only the leading one.
     * Non-interactive with path t.json gives --<argFile long name> "t.json"; interactive puts the
     * history option first.
     */
    public static String buildCommandLine(Path configPath, boolean interactive) {
        StringBuilder b = new StringBuilder();
        if (interactive) {
            b.append(formatOption(CliOptions.historyOption));
        }

        b.append(formatOption(CliOptions.argFile));
        // The quotes use the double-quote character that TextUtils2.splitQuoted treats as grouping
        // in applyArguments, so a path containing spaces stays one argument.
        b.append(" \"").append(configPath.toString()).append("\"");

        return b.toString().trim();
    }

    /**
     * Each argument is its own list element, so the path needs no quotes. The list holds three
     * elements: the history option, the argFile option and the path.
     */
    public static List<String> buildArgList(Path configPath, boolean interactive) {
        List<String> result = new ArrayList<>();
        result.add("--" + CliOptions.historyOption.getLongOpt());
        result.add("--" + CliOptions.argFile.getLongOpt());
        result.add(configPath.toString());
        return result;
    }

    public static void applyArguments(Task2 task, String commandLine, SpiderConfig spiderConfig)
            throws ParseException, ConfigException {
        // Splits on spaces except inside double quotes, so a quoted value with spaces stays one
        // argument.
        String[] args = TextUtils2.splitQuoted(commandLine, ' ', '"');
        CliArguments arguments = CliArguments.fromArgs(args);

        arguments.getOptionValues(CliOptions.projectNameOption).ifPresent(values -> task.setProjectName(values.getFirst()));

        // The crawl-source blocks run in this order and each overwrites spider mode and seed, so
        // if several are given the last one present wins. crawlOption, checked last, switches to
        // SPIDER but keeps whatever list source was set before.
        arguments.getOptionValues(CliOptions.crawlListOption).ifPresent(values -> {
            task.setSpiderMode(SpiderMode.LIST);
            task.setListSource(ListSource.FILE);
            task.setCrawlSeed(values.getFirst());
        });

        arguments.getOptionValues(CliOptions.crawlSitemapOption).ifPresent(values -> {
            task.setSpiderMode(SpiderMode.LIST);
            task.setListSource(ListSource.SITEMAP);
            task.setCrawlSeed(values.getFirst());
        });

        arguments.getOptionValues(CliOptions.crawlSitemapListOption).ifPresent(values -> {
            task.setSpiderMode(SpiderMode.LIST);
            task.setListSource(ListSource.SITEMAP_LIST_FILE);
            task.setCrawlSeed(values.getFirst());
        });

        // Two values are expected, output file name then crawl seed, matching the array
        // JobArgsBuilder writes; with fewer than two, get(1) throws IndexOutOfBoundsException.
        arguments.getOptionValues(CliOptions.crawlGoogleSheetOption).ifPresent(values -> {
            task.setSpiderMode(SpiderMode.LIST);
            task.setListSource(ListSource.GOOGLE_SHEET);
            task.setOutputFileName(values.get(0));
            task.setCrawlSeed(values.get(1));
        });

        arguments.getOptionValues(CliOptions.crawlOption).ifPresent(values -> {
            task.setSpiderMode(SpiderMode.SPIDER);
            task.setCrawlSeed(values.getFirst());
        });

        // Flag options such as this one only need to be present; their value list is ignored.
        arguments.getOptionValues(CliOptions.projectCrawlComparisonOption).ifPresent(values -> task.setAutoDiff(true));

        arguments.getOptionValues(CliOptions.configOption).ifPresent(values -> task.setConfig(values.getFirst()));

        arguments.getOptionValues(CliOptions.authConfigOption).ifPresent(values -> task.setAuthConfigPath(values.getFirst()));

        // Each parsed option goes to the first provider with the same long name; an option given
        // without values is passed on as an empty list. A provider's option may have no name (the
        // URL Inspection API's, which CliOptions.apiOptions leaves out), so the parsed option's is
        // the one compared.
        for (Option option : arguments.getOptions()) {
            for (ApiProvider apiProvider : API.getProviders()) {
                if (option.getLongOpt().equals(apiProvider.getOption().getLongOpt())) {
                    apiProvider.setParams(option.getValuesList() != null ? option.getValuesList() : Collections.emptyList(), task);
                    break;
                }
            }
        }

        arguments.getOptionValues(CliOptions.headlessOption).ifPresent(values -> task.setHeadless(true));
        arguments.getOptionValues(CliOptions.emailOnCompleteOption).ifPresent(task::setEmailNotificationDestinations);
        arguments.getOptionValues(CliOptions.outputFolderOption).ifPresent(values -> task.setOutputFolder(values.getFirst()));
        arguments.getOptionValues(CliOptions.filenamePatternOption).ifPresent(values -> task.setFilenamePattern(values.getFirst()));
        // The three output modes are applied in this order, so when more than one is given APPEND
        // beats OVERWRITE, which beats TIMESTAMPED_FOLDER.
        arguments.getOptionValues(CliOptions.timestampedOutputOption).ifPresent(values -> task.setOutputMode(OutputMode.TIMESTAMPED_FOLDER));
        arguments.getOptionValues(CliOptions.overwriteOption).ifPresent(values -> task.setOutputMode(OutputMode.OVERWRITE));
        arguments.getOptionValues(CliOptions.appendOutputOption).ifPresent(values -> task.setOutputMode(OutputMode.APPEND));
        arguments.getOptionValues(CliOptions.saveCrawlOption).ifPresent(values -> task.setSaveCrawl(true));
        arguments.getOptionValues(CliOptions.createSitemapOption).ifPresent(values -> task.setCreateSitemap(true));
        arguments.getOptionValues(CliOptions.createImagesSitemapOption).ifPresent(values -> task.setCreateImagesSitemap(true));
        arguments.getOptionValues(CliOptions.exportTabsOption).ifPresent(task::setTabExports);
        // Bulk exports are the only setting here that also receives spiderConfig; tabs, reports,
        // custom columns and attachments take the raw value list.
        arguments.getOptionValues(CliOptions.bulkExportOption).ifPresent(values -> task.setBulkExports(values, spiderConfig));
        arguments.getOptionValues(CliOptions.saveReportOption).ifPresent(task::setReports);
        arguments.getOptionValues(CliOptions.exportFormatOption).ifPresent(values -> task.setOutputFormat(values.getFirst()));
        arguments.getOptionValues(CliOptions.googleDriveAccountOption).ifPresent(values -> task.setGoogleDriveAccount(values.getFirst()));
        arguments.getOptionValues(CliOptions.exportCustomSummaryOption).ifPresent(task::setCustomOverviewExportColumns);
        arguments.getOptionValues(CliOptions.consolidateSpreadsheetsOption).ifPresent(values -> task.setConsolidateSpreadsheets(true));
        arguments.getOptionValues(CliOptions.skipEmptyOption).ifPresent(values -> task.setSkipEmptyReports(true));
        arguments.getOptionValues(CliOptions.emailAttachmentsOption).ifPresent(task::setEmailAttachments);
    }

    /**
     * Returns two dashes and the long name with a leading space; buildCommandLine uses it for both
     * the history and argFile options.
     */
    private static String formatOption(Option historyOption) {
        return " --" + historyOption.getLongOpt();
    }
}
