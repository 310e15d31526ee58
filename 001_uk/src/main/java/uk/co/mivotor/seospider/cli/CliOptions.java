/*
 * Declares every command-line switch as a shared Apache Commons CLI Option constant and groups
 * these into Options sets and topical lists for the parser, the help text and command dispatch.
 * buildOptions assembles the main spec and places the crawl-target switches in one mutually
 * exclusive OptionGroup. extendedOptions adds extra switches to a fresh copy of that spec. Most
 * descriptions and argument names are translated through Messages once, when the class is
 * initialised. Static fields initialise in textual order, so optionChoices must stay above
 * helpOption, whose description reads it through sortedOptionKeys.
 */
package uk.co.mivotor.seospider.cli;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionGroup;
import org.apache.commons.cli.Options;

import seo.spider.reports.Link;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.menu.BulkExportMenu2;
import seo.spider.ui.menu.ReportMenuBuilder;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.export.tasks.TabFilter;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.scheduler.display.CustomSummaryExportColumn;
import uk.co.mivotor.seospider.scheduler.display.FlattenedMenuNode;

/**
 * Command-line spec that exposes all options and their settings
 */
public final class CliOptions {

  /**
   * The description and argument name here are fixed English text rather than Messages keys, so
   * they are not translated.
   */
  public static final Option argFile = Option.builder()
      .longOpt("arg-file")
      .hasArg()
      .desc("Supply command line arguments from the following file")
      .argName("path to file")
      .get();

  public static final Option crawlOption = Option.builder()
      .longOpt("crawl")
      .hasArg()
      .desc(Messages.translate("cli.crawl"))
      .argName(Messages.translate("cli.crawl.argument.url"))
      .get();

  /**
   * numberOfArgs(2) overrides the single argument set by hasArg, so the parser expects exactly two
   * values. The argument name joins two labels with "> <", so the help formatter, which wraps the
   * name in angle brackets, shows two separate placeholders such as <a> <b>.
   */
  public static final Option crawlComparisonOption = Option.builder()
      .longOpt("crawl-comparison")
      .hasArg()
      .numberOfArgs(2)
      .desc(Messages.translate("cli.crawl_diff"))
      .argName(
          String.join("> <", List.of(
              Messages.translate("cli.crawl_diff.argument"),
              Messages.translate("cli.crawl_diff.argument")
          )))
      .get();
  /**
   * This is a plain flag with no argument. It is listed among the save options, so
   * findExportOption can pick it as the export to run.
   */
  public static final Option projectCrawlComparisonOption = Option.builder()
      .longOpt("project-crawl-comparison")
      .desc(Messages.translate("cli.project_crawl_diff"))
      .get();

  public static final Option crawlListOption = Option.builder()
      .longOpt("crawl-list")
      .hasArg()
      .desc(Messages.translate("cli.crawl_list"))
      .argName(Messages.translate("cli.crawl_list.argument.list_file"))
      .get();

  public static final Option crawlSitemapOption = Option.builder()
      .longOpt("crawl-sitemap")
      .hasArg()
      .desc(Messages.translate("cli.crawl_sitemap"))
      .argName(Messages.translate("cli.crawl_sitemap.argument.sitemap_url"))
      .get();

  public static final Option crawlSitemapListOption = Option.builder()
      .longOpt("crawl-sitemap-list")
      .hasArg()
      .desc(Messages.translate("cli.crawl_sitemap_list"))
      .argName(Messages.translate("cli.crawl_sitemap_list.argument.sitemap_list_file"))
      .get();

  /**
   * This takes exactly two values, and its placeholders show the Drive account first and the sheet
   * URL second.
   */
  public static final Option crawlGoogleSheetOption = Option.builder()
      .longOpt("crawl-google-sheet")
      .hasArgs()
      .numberOfArgs(2)
      .desc(Messages.translate("cli.crawl_google_sheet"))
      .argName(String.join("> <", List.of(
          Messages.translate("cli.crawl_google_sheet.argument.google_drive_account"),
          Messages.translate("cli.crawl_google_sheet.argument.google_sheet_url")
      )))
      .get();

  /**
   * This belongs to the crawl group, so it cannot be combined with --crawl or any other crawl
   * target in one command line.
   */
  public static final Option loadCrawlOption = Option.builder()
      .longOpt("load-crawl")
      .hasArg()
      .desc(Messages.translate("cli.load_crawl"))
      .argName(Messages.translate("cli.load_crawl.argument"))
      .get();

  public static final Option listCrawlsOption = Option.builder()
      .longOpt("list-crawls")
      .desc(Messages.translate("cli.list_crawls"))
      .get();

  public static final Option deleteCrawlOption = Option.builder()
      .longOpt("delete-crawl")
      .hasArg()
      .desc(Messages.translate("cli.delete_crawl"))
      .argName(Messages.translate("cli.delete_crawl.argument"))
      .get();

  /**
   * Like move-crawl and rename-project, this takes two values whose order follows the
   * placeholders: the crawl id, then the new name.
   */
  public static final Option renameCrawlOption = Option.builder()
      .longOpt("rename-crawl")
      .hasArgs()
      .numberOfArgs(2)
      .desc(Messages.translate("cli.rename_crawl"))
      .argName(String.join("> <", List.of(
          Messages.translate("cli.rename_crawl.argument.id"),
          Messages.translate("cli.rename_crawl.argument.new_name")
      )))
      .get();

  public static final Option moveCrawlOption = Option.builder()
      .longOpt("move-crawl")
      .hasArgs()
      .numberOfArgs(2)
      .desc(Messages.translate("cli.move_crawl"))
      .argName(String.join("> <", List.of(
          Messages.translate("cli.move_crawl.argument.id"),
          Messages.translate("cli.move_crawl.argument.project_name")
      )))
      .get();

  public static final Option createProjectOption = Option.builder()
      .longOpt("create-project")
      .hasArg()
      .desc(Messages.translate("cli.create_project"))
      .argName(Messages.translate("cli.create_project.argument"))
      .get();

  public static final Option renameProjectOption = Option.builder()
      .longOpt("rename-project")
      .hasArgs()
      .numberOfArgs(2)
      .desc(Messages.translate("cli.rename_project"))
      .argName(String.join("> <", List.of(
          Messages.translate("cli.rename_project.argument"),
          Messages.translate("cli.rename_project.argument.new_name")
      )))
      .get();

  public static final Option deleteProjectOption = Option.builder()
      .longOpt("delete-project")
      .hasArg()
      .desc(Messages.translate("cli.delete_project"))
      .argName(Messages.translate("cli.delete_project.argument"))
      .get();

  public static final Option pauseCrawlOption = Option.builder()
      .longOpt("pause-crawl")
      .hasArg()
      .desc(Messages.translate("cli.pause_crawl"))
      .argName(Messages.translate("cli.pause_crawl.argument"))
      .get();

  public static final Option usePreviousArgsOption = Option.builder()
      .longOpt("use-previous-args")
      .desc(Messages.translate("cli.use_previous_args"))
      .get();

  public static final Option completePostCrawlActionsOption = Option.builder()
      .longOpt("complete-post-crawl-actions")
      .desc(Messages.translate("cli.complete_post_crawl_actions"))
      .get();

  /**
   * This is both in the crawl group and in conflictingOptions, so it excludes other crawl targets
   * and is also treated as broadly conflicting.
   */
  public static final Option resumeCrawlOption = Option.builder()
      .longOpt("resume-crawl")
      .hasArg()
      .desc(Messages.translate("cli.resume_crawl"))
      .argName(Messages.translate("cli.resume_crawl.argument"))
      .get();

  public static final Option configOption = Option.builder()
      .longOpt("config")
      .hasArg()
      .desc(Messages.translate("cli.config"))
      .argName(Messages.translate("cli.config.argument.config"))
      .get();

  public static final Option authConfigOption = Option.builder()
      .longOpt("auth-config")
      .hasArg()
      .desc(Messages.translate("cli.authconfig"))
      .argName(Messages.translate("cli.authconfig.argument"))
      .get();

  /**
   * Its long name is embedded in the export-custom-summary description, so this field must stay
   * declared above that one.
   */
  public static final Option googleDriveAccountOption = Option.builder()
      .longOpt("google-drive-account")
      .hasArg()
      .desc(Messages.translate("cli.google_drive_account"))
      .argName(Messages.translate("cli.use_api.argument.google.google_account"))
      .get();

  /**
   * Only extendedOptions adds this option, so the standard buildOptions parser does not recognise
   * --mcp-stdio-server.
   */
  public static final Option mcpStdioServerOption = Option.builder()
      .longOpt("mcp-stdio-server")
      .desc(Messages.translate("cli.mcp_stdio_server"))
      .get();

  /**
   * Unlike the stdio variant, this one is also added by buildOptions, so both option sets accept
   * it.
   */
  public static final Option mcpStreamableHttpServerOption = Option.builder()
      .longOpt("mcp-streamable-http-server")
      .desc(Messages.translate("cli.mcp_streamable_http_server"))
      .get();


  public static final Option outputFolderOption = Option.builder()
      .longOpt("output-folder")
      .hasArg()
      .desc(Messages.translate("cli.output_directory"))
      .argName(Messages.translate("cli.output_directory.argument.output"))
      .get();

  public static final Option overwriteOption = Option.builder()
      .longOpt("overwrite")
      .desc(Messages.translate("cli.overwrite"))
      .get();
  public static final Option timestampedOutputOption = Option.builder()
      .longOpt("timestamped-output")
      .desc(Messages.translate("cli.timestamped_output"))
      .get();
  public static final Option appendOutputOption = Option.builder()
      .longOpt("append-output")
      .desc(Messages.translate("cli.append_output"))
      .get();
  public static final Option filenamePatternOption = Option.builder()
      .longOpt("filename-pattern")
      .hasArg()
      .desc(Messages.translate("cli.filename_pattern"))
      .argName(Messages.translate("cli.filename_pattern.argument"))
      .get();
  public static final Option skipEmptyOption = Option.builder()
      .longOpt("skip-empty")
      .desc(Messages.translate("cli.skip-empty"))
      .get();

  public static final Option saveCrawlOption = Option.builder()
      .longOpt("save-crawl")
      .desc(Messages.translate("cli.save_crawl"))
      .get();

  /**
   * The argument name lists the accepted formats for help output only; nothing here checks the
   * value against them.
   */
  public static final Option exportFormatOption = Option.builder()
      .longOpt("export-format")
      .hasArg()
      .desc(Messages.translate("cli.export_format"))
      .argName("csv|xls|xlsx|gsheet")
      .get();

  public static final Option consolidateSpreadsheetsOption = Option.builder()
      .longOpt("consolidate-spreadsheets")
      .desc("cli.consolidate_spreadsheets")
      .get();

  /**
   * hasArgs with a comma value separator splits one argument into several values, so --export-tabs
   * A,B yields the two values A and B. The allowed values are the TabFilter keys held in
   * optionChoices.
   */
  public static final Option exportTabsOption = Option.builder()
      .longOpt("export-tabs")
      .hasArgs()
      .desc(Messages.translate("cli.export_tabs"))
      .argName(String.format("%s,...", Messages.translate("cli.export_tabs.argument.tab_filter")))
      .valueSeparator(',')
      .get();

  /**
   * As the argument name shows, values may carry an optional submenu prefix before a colon. The
   * valid names are the bulk-export menu dev names collected in optionChoices.
   */
  public static final Option bulkExportOption = Option.builder()
      .longOpt("bulk-export")
      .hasArgs()
      .desc(Messages.translate("cli.bulk_export"))
      .argName(String.format("[%s:]%s,...",
          Messages.translate("cli.argument.submenu"),
          Messages.translate("cli.bulk_export.argument.export")))
      .valueSeparator(',')
      .get();

  public static final Option saveReportOption = Option.builder()
      .longOpt("save-report")
      .hasArgs()
      .desc(Messages.translate("cli.save_report"))
      .argName(String.format("[%s:]%s,...",
          Messages.translate("cli.argument.submenu"),
          Messages.translate("cli.save_report.argument.report")))
      .valueSeparator(',')
      .get();

  public static final Option createSitemapOption = Option.builder()
      .longOpt("create-sitemap")
      .desc(Messages.translate("cli.create_sitemap"))
      .get();

  public static final Option createImagesSitemapOption = Option.builder()
      .longOpt("create-images-sitemap")
      .desc(Messages.translate("cli.create_images_sitemap"))
      .get();

  /**
   * The translated description is formatted with "--google-drive-account", taken from that
   * option's long name so the text follows any rename. Values are comma-separated summary column
   * names.
   */
  public static final Option exportCustomSummaryOption = Option.builder()
      .longOpt("export-custom-summary")
      .desc(Messages.translate("cli.export_custom_summary", "--" + googleDriveAccountOption.getLongOpt()))
      .hasArgs()
      .argName(Messages.translate("cli.export_custom_summary_argument"))
      .valueSeparator(',')
      .get();

  /**
   * optionalArg(true) lets --save-logs appear alone or followed by a directory, so callers must
   * handle a missing value.
   */
  public static final Option saveLogsOption = Option.builder()
      .longOpt("save-logs")
      .hasArg()
      .optionalArg(true)
      .argName("path/to/output/dir")
      .desc(Messages.translate("cli.save_logs.description"))
      .get();

  public static final Option headlessOption = Option.builder()
      .longOpt("headless")
      .desc(Messages.translate("cli.headless"))
      .get();

  public static final Option taskNameOption = Option.builder()
      .longOpt("task-name")
      .hasArg()
      .desc(Messages.translate("cli.task_name"))
      .argName(Messages.translate("cli.task_name.argument.task_name"))
      .get();

  public static final Option projectNameOption = Option.builder()
      .longOpt("project-name")
      .hasArg()
      .desc(Messages.translate("cli.project_name"))
      .argName(Messages.translate("cli.project_name.argument.project_name"))
      .get();

  /**
   * The value is comma-separated like the export switches, so --email-on-complete a,b gives two
   * recipients.
   */
  public static final Option emailOnCompleteOption = Option.builder()
      .longOpt("email-on-complete")
      .hasArgs()
      .valueSeparator(',')
      .desc(Messages.translate("cli.email_on_complete"))
      .argName(Messages.translate("cli.email_on_complete.argument.email_addresses"))
      .get();

  public static final Option emailAttachmentsOption = Option.builder()
      .longOpt("email-attachments")
      .hasArgs()
      .valueSeparator(',')
      .desc(Messages.translate("cli.email_attachments"))
      .argName(Messages.translate("cli.email_attachments.argument.spreadsheets"))
      .get();

  /**
   * Only extendedOptions adds this option, together with history; the standard buildOptions set
   * includes neither.
   */
  public static final Option mockApisOption = Option.builder()
      .longOpt("mock-apis")
      .desc("API data for certain URLs are returned as fixed, hard-coded data")
      .get();

  public static final Option historyOption = Option.builder()
      .longOpt("history")
      .desc("Whether to log crawl in the schedule history")
      .get();

  /**
   * Maps each long option to a list of possible valid choices
   */
  private static final Map<Option, List<String>> optionChoices = Map.of(
      exportTabsOption, TabFilter.listAll().stream()
          .map(TabFilter::toKeyString)
          .toList(),
      saveReportOption, ReportMenuBuilder.createMenuItems(SpiderMode.SPIDER).stream()
          .map(FlattenedMenuNode::getDevName)
          .toList(),
      bulkExportOption, BulkExportMenu2.createExportItems(null).stream()
          .map(FlattenedMenuNode::getDevName)
          .toList(),
      exportCustomSummaryOption, Link.summaryColumns().stream()
          .map(CustomSummaryExportColumn::getEnglishName)
          .toList()
  );

  /**
   * This is declared after optionChoices because its description calls sortedOptionKeys, which
   * would hit a null map if initialised earlier. The long names of the four options with known
   * choices are joined into the text as "bulk-export, export-custom-summary, export-tabs,
   * save-report". -h may be given alone or with one value.
   */
  public static final Option helpOption = Option.builder("h")
      .longOpt("help")
      .hasArg()
      .optionalArg(true)
      .argName(Messages.translate("cli.help.argument"))
      .desc(Messages.translate("cli.help",
          sortedOptionKeys().stream().map(Option::getLongOpt).sorted().collect(Collectors.joining(", "))))
      .get();

  /**
   * The API options together with the options that conflict most broadly with others.
   */
  static Set<Option> conflictingOptions() {
    // This starts from a HashSet copy because apiOptions returns an unmodifiable list. The
    // returned set is mutable and freshly built on each call, so callers may change it without
    // affecting later calls.
    final var excluded = new HashSet<>(apiOptions());
    excluded.add(configOption);
    excluded.add(authConfigOption);
    excluded.add(loadCrawlOption);
    excluded.add(resumeCrawlOption);
    excluded.add(pauseCrawlOption);
    excluded.add(deleteCrawlOption);
    excluded.add(renameCrawlOption);
    excluded.add(moveCrawlOption);
    excluded.add(createProjectOption);
    excluded.add(renameProjectOption);
    excluded.add(deleteProjectOption);
    excluded.add(saveCrawlOption);
    excluded.add(crawlComparisonOption);
    excluded.add(projectCrawlComparisonOption);
    excluded.add(mcpStdioServerOption);
    excluded.add(mcpStreamableHttpServerOption);
    excluded.add(emailOnCompleteOption);
    excluded.add(emailAttachmentsOption);
    return excluded;
  }

  /**
   * The standard options plus the mock API, history and MCP server options
   */
  static Options extendedOptions() {
    // This starts from a fresh buildOptions result, so adding here never changes what buildOptions
    // returns. The streamable HTTP server option is already in the base set, and adding it again
    // replaces the entry under the same key rather than duplicating it.
    Options options = buildOptions();
    options.addOption(mockApisOption);
    options.addOption(historyOption);
    options.addOption(mcpStdioServerOption);
    options.addOption(mcpStreamableHttpServerOption);

    return options;
  }

  public static Options buildOptions() {
    // A new Options instance is built on every call, because Options is mutable and
    // extendedOptions adds to the result.
    Options options = new Options();

    options.addOption(argFile);
    // Options that are mutually exclusive, i.e. just one can be selected
    options.addOptionGroup(buildCrawlGroup());
    options.addOption(configOption);
    options.addOption(authConfigOption);
    options.addOption(taskNameOption);
    options.addOption(projectNameOption);
    // API switches are gathered through apiOptions from the registered providers each time this
    // method runs.
    apiOptions().forEach(options::addOption);
    options.addOption(headlessOption);
    // Besides the file-output switches, outputOptions carries the crawl-management switches such
    // as --delete-crawl and --list-crawls, so those enter the parser through this line.
    outputOptions().forEach(options::addOption);
    options.addOption(mcpStreamableHttpServerOption);
    options.addOption(helpOption);
    options.addOption(saveLogsOption);
    return options;
  }

  /**
   * Options provided by the APIs, keeping only those with a key
   */
  public static List<Option> apiOptions() {
    // Providers whose option has no key, meaning neither a short nor a long name, are dropped.
    // toList yields an unmodifiable list.
    return API.getProviders().stream()
        .map(ApiProvider::getOption)
        .filter(o -> o.getKey() != null)
        .toList();
  }

  /**
   * Creates list of options that can be added on
   */
  public static List<Option> outputOptions() {
    // Arrays.asList gives a fixed-size list, so callers can replace elements but cannot add or
    // remove them. Besides the file-output switches, the list holds the crawl and project
    // management switches, which is how buildOptions registers them.
    return Arrays.asList(
        listCrawlsOption,
        pauseCrawlOption,
        completePostCrawlActionsOption,
        usePreviousArgsOption,
        deleteCrawlOption,
        renameCrawlOption,
        moveCrawlOption,
        createProjectOption,
        renameProjectOption,
        deleteProjectOption,
        outputFolderOption,
        googleDriveAccountOption,
        exportFormatOption,
        overwriteOption,
        timestampedOutputOption,
        appendOutputOption,
        filenamePatternOption,
        saveCrawlOption,
        exportTabsOption,
        bulkExportOption,
        saveReportOption,
        createSitemapOption,
        createImagesSitemapOption,
        exportCustomSummaryOption,
        emailOnCompleteOption,
        emailAttachmentsOption,
        consolidateSpreadsheetsOption,
        projectCrawlComparisonOption,
        skipEmptyOption
    );
  }

  /**
   * Options used for managing a crawl such as looking up, deleting and renaming
   */
  public static List<Option> crawlManagementOptions() {
    // Every entry here is also in outputOptions; this list is only a grouping and registers
    // nothing itself.
    return List.of(
        listCrawlsOption,
        pauseCrawlOption,
        deleteCrawlOption,
        renameCrawlOption,
        moveCrawlOption,
        createProjectOption,
        renameProjectOption,
        deleteProjectOption
    );
  }

  /**
   * Returns the first export option set in the command-line
   */
  public static Optional<Option> findExportOption(CliArguments args) {
    // The search follows the order of saveOptions, so when --save-crawl and --bulk-export are both
    // given, save-crawl wins. An option that is present but that args reports as reused is passed
    // over. The result is empty when no option qualifies.
    return saveOptions().stream()
        .filter(args::hasOption)
        .filter(o -> !args.isReused(o))
        .findFirst();
  }

  /**
   * Options specifying an output
   */
  public static List<Option> saveOptions() {
    // The order here sets findExportOption's priority, so moving an entry changes which export is
    // chosen when several are present.
    return List.of(
        saveCrawlOption,
        exportTabsOption,
        bulkExportOption,
        saveReportOption,
        createSitemapOption,
        createImagesSitemapOption,
        exportCustomSummaryOption,
        consolidateSpreadsheetsOption,
        emailOnCompleteOption,
        projectCrawlComparisonOption
    );
  }

  /**
   * Options for comparing project crawls
   */
  public static List<Option> projectComparisonOptions() {
    return List.of(projectCrawlComparisonOption);
  }

  /**
   * Crawl group, crawl management and other general options
   */
  public static List<Option> generalOptions() {
    // A fresh crawl group is built here, and its option collection is copied into a mutable list
    // before the management and general switches are appended. List.copyOf then returns an
    // unmodifiable snapshot.
    List<Option> options = new ArrayList<>(buildCrawlGroup().getOptions());
    options.addAll(crawlManagementOptions());
    options.add(configOption);
    options.add(argFile);
    options.add(headlessOption);
    options.add(completePostCrawlActionsOption);
    options.add(usePreviousArgsOption);
    return List.copyOf(options);
  }

  /**
   * Options for specifying a crawl target
   */
  public static List<Option> crawlCommandOptions() {
    List<Option> options = new ArrayList<>(buildCrawlGroup().getOptions());
    // Removal relies on Option.equals, which matches the constant by its names. The comparison
    // switch is the only crawl-group member left out.
    options.remove(crawlComparisonOption);
    return List.copyOf(options);
  }

  /**
   * Returns the group of mutually exclusive crawl options.
   */
  public static OptionGroup buildCrawlGroup() {
    // setRequired is never called, so a command line may omit every crawl target; the group only
    // forbids choosing two.
    OptionGroup optionGroup = new OptionGroup();
    optionGroup.addOption(crawlOption);
    optionGroup.addOption(crawlListOption);
    optionGroup.addOption(crawlSitemapOption);
    optionGroup.addOption(crawlSitemapListOption);
    optionGroup.addOption(crawlGoogleSheetOption);
    optionGroup.addOption(loadCrawlOption);
    optionGroup.addOption(resumeCrawlOption);
    optionGroup.addOption(crawlComparisonOption);
    return optionGroup;
  }

  public static List<Option> sortedOptionKeys() {
    // This sorts by long name. It runs during the static initialisation of helpOption, so
    // optionChoices must already be set.
    return optionChoices.keySet().stream()
        .sorted(Comparator.comparing(Option::getLongOpt))
        .toList();
  }

  /**
   * Return a list of valid choices for the given option
   */
  public static Optional<List<String>> getOptionChoices(Option option) {
    // A null option fails at once with NullPointerException instead of giving an empty result.
    Objects.requireNonNull(option);
    Optional<List<String>> values = Optional.empty();
    // Only the four mapped switches have choices; any other option, such as --crawl, gives
    // Optional.empty(). The returned list is the shared unmodifiable list from the map.
    if (optionChoices.containsKey(option)) {
      values = Optional.of(optionChoices.get(option));
    }
    return values;
  }
}
