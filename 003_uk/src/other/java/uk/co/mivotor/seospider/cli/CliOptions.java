/*
 * Declares the SEO Spider's command line options as shared Option constants, built with the Apache
 * Commons CLI builder, and assembles them into Options sets for parsing. getCliOptions builds a
 * fresh set from several parts: the crawl-source group, API options taken from API.getRequests,
 * the common export options, help and save-logs. getFullOptions adds two more flags to that set.
 * OPTION_VALUES maps four multi-value options to their accepted values. getOptionValues looks
 * those values up, and getMappedOptions lists the mapped options for the help text. Static fields
 * initialise in declaration order, so any constant read by a later initialiser must stay above it.
 */
package uk.co.mivotor.seospider.cli;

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

import seo.spider.reports.ReportCatalog;
import seo.spider.ui.menu.ReportMenuFactory;
import seo.spider.ui.menu.ScheduleMenus;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiRequest;
import uk.co.mivotor.seospider.export.handlers.TabFilter;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.scheduler.edit.FlattenedMenuNode;
import uk.co.mivotor.seospider.scheduler.edit.LocalizedName;

/**
 * Command line options supported by the SEO Spider.
 */

public final class CliOptions {

  /**
   * Each constant is created once at class load, and the same instance is added to every Options
   * set built below.
   */
  public static final Option ARG_FILE = Option.builder()
      .longOpt("arg-file").hasArg()
      .desc("Supply command line arguments from the following file")
      .argName("path to file")
      .get();

  public static final Option CRAWL = Option.builder()
      .longOpt("crawl").hasArg()
      .desc(Messages.get("cli.crawl"))
      .argName(Messages.get("cli.crawl.argument.url"))
      .get();

  public static final Option CRAWL_LIST = Option.builder()
      .longOpt("crawl-list").hasArg()
      .desc(Messages.get("cli.crawl_list"))
      .argName(Messages.get("cli.crawl_list.argument.list_file"))
      .get();

  public static final Option CRAWL_SITEMAP = Option.builder()
      .longOpt("crawl-sitemap").hasArg()
      .desc(Messages.get("cli.crawl_sitemap"))
      .argName(Messages.get("cli.crawl_sitemap.argument.sitemap_url")).get();

  public static final Option CRAWL_SITEMAP_LIST = Option.builder()
      .longOpt("crawl-sitemap-list").hasArg()
      .desc(Messages.get("cli.crawl_sitemap_list"))
      .argName(Messages.get("cli.crawl_sitemap_list.argument.sitemap_list_file"))
      .get();

  /**
   * numberOfArgs(2) makes the option take two values, the account and then the sheet URL. The
   * argument name is joined with "> <" so that, inside the help formatter's surrounding angle
   * brackets, it shows as two placeholders.
   */
  public static final Option CRAWL_GOOGLE_SHEET = Option.builder()
      .longOpt("crawl-google-sheet").hasArgs().numberOfArgs(2)
      .desc(Messages.get("cli.crawl_google_sheet"))
      .argName(String.join("> <", List.of(
          Messages.get("cli.crawl_google_sheet.argument.google_drive_account"),
          Messages.get("cli.crawl_google_sheet.argument.google_sheet_url"))))
      .get();

  public static final Option LOAD_CRAWL = Option.builder()
      .longOpt("load-crawl").hasArg()
      .desc(Messages.get("cli.load_crawl"))
      .argName(Messages.get("cli.load_crawl.argument"))
      .get();

  public static final Option LIST_CRAWLS = Option.builder()
      .longOpt("list-crawls")
      .desc(Messages.get("cli.list_crawls"))
      .get();

  public static final Option CONFIG = Option.builder()
      .longOpt("config").hasArg()
      .desc(Messages.get("cli.config"))
      .argName(Messages.get("cli.config.argument.config")).get();

  public static final Option AUTH_CONFIG = Option.builder()
      .longOpt("auth-config").hasArg()
      .desc(Messages.get("cli.authconfig"))
      .argName(Messages.get("cli.authconfig.argument")).get();

  public static final Option GOOGLE_DRIVE_ACCOUNT = Option.builder()
      .longOpt("google-drive-account").hasArg()
      .desc(Messages.get("cli.google_drive_account"))
      .argName(Messages.get("cli.use_api.argument.google.google_account")).get();

  public static final Option OUTPUT_FOLDER = Option.builder()
      .longOpt("output-folder").hasArg()
      .desc(Messages.get("cli.output_directory"))
      .argName(Messages.get("cli.output_directory.argument.output")).get();

  public static final Option OVERWRITE = Option.builder()
      .longOpt("overwrite")
      .desc(Messages.get("cli.overwrite")).get();

  public static final Option TIMESTAMPED_OUTPUT = Option.builder()
      .longOpt("timestamped-output")
      .desc(Messages.get("cli.timestamped_output")).get();

  public static final Option SAVE_CRAWL = Option.builder()
      .longOpt("save-crawl")
      .desc(Messages.get("cli.save_crawl")).get();

  public static final Option EXPORT_FORMAT = Option.builder()
      .longOpt("export-format").hasArg()
      .desc(Messages.get("cli.export_format"))
      .argName("csv|xls|xlsx|gsheet").get();

  public static final Option CONSOLIDATE_SPREADSHEETS = Option.builder()
      .longOpt("consolidate-spreadsheets")
      .desc("cli.consolidate_spreadsheets").get();

  /**
   * With hasArgs and a ',' value separator, one token such as "a,b" yields the two values a and b.
   * The accepted names are listed in OPTION_VALUES.
   */
  public static final Option EXPORT_TABS = Option.builder()
      .longOpt("export-tabs").hasArgs()
      .desc(Messages.get("cli.export_tabs"))
      .argName(String.format("%s,...", Messages.get("cli.export_tabs.argument.tab_filter")))
      .valueSeparator(',').get();

  /**
   * As the argument name shows, a value may carry a submenu prefix before a colon. The values
   * accepted here and for SAVE_REPORT are the dev names held in OPTION_VALUES.
   */
  public static final Option BULK_EXPORT = Option.builder()
      .longOpt("bulk-export").hasArgs()
      .desc(Messages.get("cli.bulk_export"))
      .argName(String.format("[%s:]%s,...",
          Messages.get("cli.argument.submenu"), Messages.get("cli.bulk_export.argument.export")))
      .valueSeparator(',').get();

  public static final Option SAVE_REPORT = Option.builder()
      .longOpt("save-report").hasArgs()
      .desc(Messages.get("cli.save_report"))
      .argName(String.format("[%s:]%s,...",
          Messages.get("cli.argument.submenu"), Messages.get("cli.save_report.argument.report")))
      .valueSeparator(',').get();

  public static final Option CREATE_SITEMAP = Option.builder()
      .longOpt("create-sitemap")
      .desc(Messages.get("cli.create_sitemap")).get();

  public static final Option CREATE_IMAGES_SITEMAP = Option.builder()
      .longOpt("create-images-sitemap")
      .desc(Messages.get("cli.create_images_sitemap")).get();

  /**
   * The description is formatted with "--google-drive-account", read from GOOGLE_DRIVE_ACCOUNT.
   * That field must therefore be declared above this one, or it would still be null here.
   */
  public static final Option EXPORT_CUSTOM_SUMMARY = Option.builder()
      .longOpt("export-custom-summary")
      .desc(Messages.get("cli.export_custom_summary", "--" + GOOGLE_DRIVE_ACCOUNT.getLongOpt()))
      .hasArgs().argName(Messages.get("cli.export_custom_summary_argument"))
      .valueSeparator(',').get();

  /**
   * optionalArg(true) lets --save-logs be given alone or with an output directory.
   */
  public static final Option SAVE_LOGS = Option.builder()
      .longOpt("save-logs").hasArg().optionalArg(true).argName("path/to/output/dir")
      .desc(Messages.get("cli.save_logs.description"))
      .get();

  public static final Option HEADLESS = Option.builder()
      .longOpt("headless")
      .desc(Messages.get("cli.headless")).get();

  public static final Option TASK_NAME = Option.builder()
      .longOpt("task-name").hasArg()
      .desc(Messages.get("cli.task_name"))
      .argName(Messages.get("cli.task_name.argument.task_name")).get();

  public static final Option PROJECT_NAME = Option.builder()
      .longOpt("project-name").hasArg()
      .desc(Messages.get("cli.project_name"))
      .argName(Messages.get("cli.project_name.argument.project_name")).get();

  public static final Option EMAIL_ON_COMPLETE = Option.builder()
      .longOpt("email-on-complete").hasArgs().valueSeparator(',')
      .desc(Messages.get("cli.email_on_complete"))
      .argName(Messages.get("cli.email_on_complete.argument.email_addresses")).get();

  public static final Option MOCK_APIS = Option.builder()
      .longOpt("mock-apis")
      .desc("API data for certain URLs are returned as fixed, hard-coded data").get();

  public static final Option HISTORY = Option.builder()
      .longOpt("history")
      .desc("Whether to log crawl in the schedule history").get();

  /**
   * Built once at class load by calling the report and menu catalogues, so those must be usable
   * before any option in this class is touched. Map.of gives an immutable map, throws on null or
   * duplicate keys, and has an unspecified iteration order.
   */
  private static final Map<Option, List<String>> OPTION_VALUES = Map.of(
      EXPORT_TABS, TabFilter.all().stream().map(TabFilter::toDisplayName).toList(),
      SAVE_REPORT, ReportMenuFactory.buildScheduledTasks().stream().map(FlattenedMenuNode::getDevName).toList(),
      BULK_EXPORT, ScheduleMenus.build(null).stream().map(FlattenedMenuNode::getDevName).toList(),
      EXPORT_CUSTOM_SUMMARY,
          ReportCatalog.all().stream().map(LocalizedName::getEnglishName).toList()
  );

  /**
   * Must stay below OPTION_VALUES. Its description calls getMappedOptions during static
   * initialisation, and that call would throw if OPTION_VALUES were still null. The description
   * lists the mapped long names sorted and comma-joined, e.g. "bulk-export, export-custom-summary,
   * export-tabs, save-report".
   */
  public static final Option HELP = Option.builder("h").longOpt("help")
      .hasArg().optionalArg(true).argName(Messages.get("cli.help.argument"))
      .desc(Messages.get("cli.help", getMappedOptions().stream()
          .map(Option::getLongOpt).sorted().collect(Collectors.joining(", "))))
      .get();

  /**
   * Collects the API options plus config, auth config, load crawl and save crawl into a new
   * HashSet on each call, so an option that appears twice is held once.
   */
  static Set<Option> getIncompatibleOptions() {
    var opts = new HashSet<>(getApiOptions());
    opts.add(CONFIG);
    opts.add(AUTH_CONFIG);
    opts.add(LOAD_CRAWL);
    opts.add(SAVE_CRAWL);
    return opts;
  }

  /**
   * Adds mock-apis and history on top of getCliOptions. Because that method returns a new Options
   * each time, these additions do not reach its other callers.
   */
  static Options getFullOptions() {
    var options = getCliOptions();
    options.addOption(MOCK_APIS);
    options.addOption(HISTORY);
    return options;
  }

  public static Options getCliOptions() {
    var options = new Options();
    options.addOption(ARG_FILE);
    // Crawl sources; only one of them can be specified.
    options.addOptionGroup(getSourceOptionGroup());
    options.addOption(CONFIG);
    options.addOption(AUTH_CONFIG);
    options.addOption(TASK_NAME);
    options.addOption(PROJECT_NAME);
    // The API options are fetched anew from API.getRequests on each call.
    getApiOptions().forEach(options::addOption);
    options.addOption(HEADLESS);
    getCommonOptions().forEach(options::addOption);
    options.addOption(HELP);
    options.addOption(SAVE_LOGS);
    return options;
  }

  /**
   * Maps each registered API request to its Option and drops those whose key is null. In Commons
   * CLI the key is the short name, falling back to the long name, so only options with neither
   * name are dropped.
   */
  public static List<Option> getApiOptions() {
    return API.getRequests().stream()
        .map(ApiRequest::getOption)
        .filter(o -> o.getKey() != null)
        .toList();
  }

  /**
   * Arrays.asList returns a fixed-size list, so callers cannot add or remove entries.
   */
  public static List<Option> getCommonOptions() {
    return Arrays.asList(LIST_CRAWLS, OUTPUT_FOLDER, GOOGLE_DRIVE_ACCOUNT, EXPORT_FORMAT,
        OVERWRITE, TIMESTAMPED_OUTPUT, SAVE_CRAWL, EXPORT_TABS, BULK_EXPORT, SAVE_REPORT,
        CREATE_SITEMAP, CREATE_IMAGES_SITEMAP, EXPORT_CUSTOM_SUMMARY, EMAIL_ON_COMPLETE,
        CONSOLIDATE_SPREADSHEETS);
  }

  /**
   * Returns a new group on each call. The parser rejects more than one member of a group, so
   * --crawl and --load-crawl, for example, cannot be combined.
   */
  public static OptionGroup getSourceOptionGroup() {
    var options = new OptionGroup();
    options.addOption(CRAWL);
    options.addOption(CRAWL_LIST);
    options.addOption(CRAWL_SITEMAP);
    options.addOption(CRAWL_SITEMAP_LIST);
    options.addOption(CRAWL_GOOGLE_SHEET);
    options.addOption(LOAD_CRAWL);
    return options;
  }

  /**
   * Sorting by long name gives a stable order whatever the map's iteration order.
   */
  public static List<Option> getMappedOptions() {
    return OPTION_VALUES.keySet().stream().sorted(Comparator.comparing(Option::getLongOpt)).toList();
  }

  /**
   * A null option throws NullPointerException. An option with no mapped values, such as CRAWL,
   * gives an empty Optional rather than an empty list.
   */
  public static Optional<List<String>> getOptionValues(Option option) {
    Objects.requireNonNull(option);
    var result = Optional.<List<String>>empty();
    if (OPTION_VALUES.containsKey(option)) {
      result = Optional.of(OPTION_VALUES.get(option));
    }
    return result;
  }

}
