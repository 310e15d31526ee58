package uk.co.mivotor.seospider.e;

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

import seo.spider.g.id1813236583;
import seo.spider.ui.f.id1575041401;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.e.b.id762949364;
import uk.co.mivotor.seospider.w.id1986286646;

/**
 * The option definitions used by the command line API.
 */
public final class CommandLineOptions {
	// Where to get the run options from
	/**
	 * Argument file option, supplying the command line arguments from a file.
	 */
	public static final Option argFileOption = Option.builder().longOpt("arg-file").hasArg()
			.desc("Supply command line arguments from the following file")
			.argName("path to file").build();

	// Sources
	/**
	 * Crawl option, that defines the seed url for the crawl.
	 */
	public static final Option crawlOption = Option.builder().longOpt("crawl").hasArg()
			.desc(id1986286646.id1986286646("cli.crawl"))
			.argName(id1986286646.id1986286646("cli.crawl.argument.url")).build();
	/**
	 * CrawlList option, that defines the list file that includes the seed urls for the crawl.
	 */
	public static final Option crawlListOption = Option.builder().longOpt("crawl-list").hasArg()
			.desc(id1986286646.id1986286646("cli.crawl_list"))
			.argName(id1986286646.id1986286646("cli.crawl_list.argument.list_file")).build();
	/**
	 * CrawlSitemap option, that defines the sitemap xml url for the crawl.
	 */
	public static final Option crawlSitemapOption = Option.builder().longOpt("crawl-sitemap").hasArg()
			.desc(id1986286646.id1986286646("cli.crawl_sitemap"))
			.argName(id1986286646.id1986286646("cli.crawl_sitemap.argument.sitemap_url")).build();
	/**
	 * CrawlSitemapList option, that defines the list of sitemaps that are to be crawled.
	 */
	public static final Option crawlSitemapListOption = Option.builder().longOpt("crawl-sitemap-list").hasArg()
			.desc(id1986286646.id1986286646("cli.crawl_sitemap_list"))
			.argName(id1986286646.id1986286646("cli.crawl_sitemap_list.argument.sitemap_list_file")).build();
	/**
	 * crawlGoogleSheetOption option, that defines the google account / google sheet to be crawled.
	 */
	public static final Option crawlGoogleSheetOption = Option.builder().longOpt("crawl-google-sheet").hasArgs()
			.numberOfArgs(2).desc(id1986286646.id1986286646("cli.crawl_google_sheet"))
			.argName(String.join("> <", List.of(
					id1986286646.id1986286646("cli.crawl_google_sheet.argument.google_drive_account"),
					id1986286646.id1986286646("cli.crawl_google_sheet.argument.google_sheet_url")))).build();
	/**
	 * LoadCrawl option, used when a run is instructed to load a pre-existing crawl (rather than start a fresh crawl).
	 */
	public static final Option loadCrawlOption = Option.builder().longOpt("load-crawl").hasArg()
			.desc(id1986286646.id1986286646("cli.load_crawl"))
			.argName(id1986286646.id1986286646("cli.load_crawl.argument")).build();
	/**
	 * ListCrawls option, used when a run is instructed to only list the available crawls.
	 */
	public static final Option listCrawlsOption = Option.builder().longOpt("list-crawls")
			.desc(id1986286646.id1986286646("cli.list_crawls")).build();

	// Configuration
	/**
	 * Config option, that defines the config file that is to be used for the crawl.
	 */
	public static final Option configOption = Option.builder().longOpt("config").hasArg()
			.desc(id1986286646.id1986286646("cli.config"))
			.argName(id1986286646.id1986286646("cli.config.argument.config")).build();
	/**
	 * Authentication config option that defines the auth config file that is to be used for http authentications.
	 */
	public static final Option authConfigOption = Option.builder().longOpt("auth-config").hasArg()
			.desc(id1986286646.id1986286646("cli.authconfig"))
			.argName(id1986286646.id1986286646("cli.authconfig.argument")).build();

	// Output
	/**
	 * googleDriveAccountOption option that defines the google account to be used for export / reporting etc.
	 */
	public static final Option googleDriveAccountOption = Option.builder().longOpt("google-drive-account").hasArg()
			.desc(id1986286646.id1986286646("cli.google_drive_account"))
			.argName(id1986286646.id1986286646("cli.use_api.argument.google.google_account")).build();
	/**
	 * OutputFolder option that defines the folder that the crawl output is stored in.
	 */
	public static final Option outputFolderOption = Option.builder().longOpt("output-folder").hasArg()
			.desc(id1986286646.id1986286646("cli.output_directory"))
			.argName(id1986286646.id1986286646("cli.output_directory.argument.output")).build();

	/**
	 * When this flag is enabled, any existing report files will be overwritten.
	 */
	public static final Option overwriteOption = Option.builder().longOpt("overwrite")
			.desc(id1986286646.id1986286646("cli.overwrite")).build();
	/**
	 * When this flag is enabled, the output is timestamped.
	 */
	public static final Option timestampedOutputOption = Option.builder().longOpt("timestamped-output")
			.desc(id1986286646.id1986286646("cli.timestamped_output")).build();
	/**
	 * SaveCrawl flag that instructs the crawl to be saved.
	 */
	public static final Option saveCrawlOption = Option.builder().longOpt("save-crawl")
			.desc(id1986286646.id1986286646("cli.save_crawl")).build();
	/**
	 * ExportFormat option that is used for defining how exported files are to be saved.
	 */
	public static final Option exportFormatOption = Option.builder().longOpt("export-format").hasArg()
			.desc(id1986286646.id1986286646("cli.export_format")).argName("csv|xls|xlsx|gsheet").build();
	/**
	 * ConsolidateSpreadsheetsOption option that is used to consolidate spreadsheets into one.
	 */
	public static final Option consolidateSpreadsheetsOption = Option.builder().longOpt("consolidate-spreadsheets")
 			.desc("cli.consolidate_spreadsheets").build();

	// Tabs
	/**
	 * ExportTabs option that defines the UI tabs that are to be exported for the crawl.
	 */
	public static final Option exportTabsOption = Option.builder().longOpt("export-tabs").hasArgs()
			.desc(id1986286646.id1986286646("cli.export_tabs"))
			.argName(String.format("%s,...", id1986286646.id1986286646("cli.export_tabs.argument.tab_filter"))).valueSeparator(',').build();
	/**
	 * BulkExport option that defines the bulk exports that are to be performed, grouped by their parent menu item.
	 */
	public static final Option bulkExportOption = Option.builder().longOpt("bulk-export").hasArgs()
			.desc(id1986286646.id1986286646("cli.bulk_export"))
			.argName(String.format("[%s:]%s,...", id1986286646.id1986286646("cli.argument.submenu"), id1986286646.id1986286646("cli.bulk_export.argument.export"))).valueSeparator(',').build();
	/**
	 * SaveReport option that defines the reports that are to be saved for the crawl, grouped by their parent menu item.
	 */
	public static final Option saveReportOption = Option.builder().longOpt("save-report").hasArgs()
			.desc(id1986286646.id1986286646("cli.save_report"))
			.argName(String.format("[%s:]%s,...", id1986286646.id1986286646("cli.argument.submenu"), id1986286646.id1986286646("cli.save_report.argument.report"))).valueSeparator(',').build();

	/**
	 * CreateSitemapOption option.
	 */
	public static final Option createSitemapOption = Option.builder().longOpt("create-sitemap")
			.desc(id1986286646.id1986286646("cli.create_sitemap")).build();
	/**
	 * CreateImagesSitemapOption option.
	 */
	public static final Option createImagesSitemapOption = Option.builder().longOpt("create-images-sitemap")
			.desc(id1986286646.id1986286646("cli.create_images_sitemap")).build();
	/**
	 * ExportCustomSummaryOption option.
	 */
	public static final Option exportCustomSummaryOption = Option.builder().longOpt("export-custom-summary")
            .desc(id1986286646.id1986286646("cli.export_custom_summary", "--" + googleDriveAccountOption.getLongOpt())).hasArgs()
			.argName(id1986286646.id1986286646("cli.export_custom_summary_argument")).valueSeparator(',').build();

	// General
	/**
	 * Headless option that defines that the crawl should be performed as a headless crawl.
	 */
	public static final Option headlessOption = Option.builder().longOpt("headless")
			.desc(id1986286646.id1986286646("cli.headless")).build();
	/**
	 * TaskName option that defines the name of the respective crawl.
	 */
	public static final Option taskNameOption = Option.builder().longOpt("task-name").hasArg()
			.desc(id1986286646.id1986286646("cli.task_name"))
			.argName(id1986286646.id1986286646("cli.task_name.argument.task_name")).build();
	/**
	 * ProjectName option that defines the name of the project associated with respective crawl.
	 */
	public static final Option projectNameOption = Option.builder().longOpt("project-name").hasArg()
			.desc(id1986286646.id1986286646("cli.project_name"))
			.argName(id1986286646.id1986286646("cli.project_name.argument.project_name")).build();
	/**
	 * EmailOnComplete option that defines the email addresses to send to when the crawl completes.
	 */
	public static final Option emailOnCompleteOption = Option.builder().longOpt("email-on-complete").hasArgs()
			.valueSeparator(',').desc(id1986286646.id1986286646("cli.email_on_complete"))
			.argName(id1986286646.id1986286646("cli.email_on_complete.argument.email_addresses")).build();

	/**
	 * The description is a fixed string rather than a message key. This option and historyOption
	 * are added only by fullOptions, so buildOptions, and help built from it, never lists them.
	 */
	public static final Option mockApisOption = Option.builder().longOpt("mock-apis")
			.desc("API data for certain URLs are returned as fixed, hard-coded data").build();
	public static final Option historyOption = Option.builder().longOpt("history")
			.desc("Whether to log crawl in the schedule history").build();

	/**
	 * API options plus the config, auth config, load crawl and save crawl options.
	 */
	static Set<Option> runOptions() {
		// A set, so an option that API also supplies is counted once. Iteration order is not kept.
		Set<Option> set = new HashSet<>(apiOptions());
		set.add(configOption);
		set.add(authConfigOption);
		set.add(loadCrawlOption);
		set.add(saveCrawlOption);
		return set;
	}

	/**
	 * This is buildOptions plus the mock-apis and history flags.
	 */
	static Options fullOptions() {
		Options options = buildOptions();
		options.addOption(mockApisOption);
		options.addOption(historyOption);
		return options;
	}

	/**
	 * Build a group of options for use with cli.
	 *
	 * @return The options.
	 */
	public static Options buildOptions() {
		Options options = new Options();
		options.addOption(argFileOption);
		// The sources form one OptionGroup, so the parser rejects a run that gives more than one
		// of crawl, crawl-list, crawl-sitemap, crawl-sitemap-list, crawl-google-sheet and
		// load-crawl.
		options.addOptionGroup(sourceOptionGroup());
		options.addOption(configOption);
		options.addOption(authConfigOption);
		options.addOption(taskNameOption);
		options.addOption(projectNameOption);
		// This reads helpOption and the other static fields, so it must not be called while the
		// class is still initialising.
		apiOptions().forEach(options::addOption);
		options.addOption(headlessOption);
		extraOptions().forEach(options::addOption);
		options.addOption(helpOption);
		return options;
	}

	public static List<Option> apiOptions() {
		// API entries whose option has no key are dropped, because an Option with neither a short
		// nor a long name cannot be registered.
		return API.id().stream().map(API::id142006137)
				.filter(o -> o.getKey() != null)
				.toList();
	}

	public static List<Option> extraOptions() {
		// save-crawl appears here and also in runOptions, so both lists must change together if it
		// moves.
		return Arrays.asList(listCrawlsOption, outputFolderOption, googleDriveAccountOption, exportFormatOption, overwriteOption,
				timestampedOutputOption, saveCrawlOption, exportTabsOption, bulkExportOption, saveReportOption, createSitemapOption,
				createImagesSitemapOption, exportCustomSummaryOption, emailOnCompleteOption, consolidateSpreadsheetsOption);
	}

	/**
	 * Get the source option group.
	 *
	 * @return The source option group.
	 */
	public static OptionGroup sourceOptionGroup() {
		// A new mutually exclusive source must be added to this group, or it can be combined with
		// the other sources.
		OptionGroup group = new OptionGroup();
		group.addOption(crawlOption);
		group.addOption(crawlListOption);
		group.addOption(crawlSitemapOption);
		group.addOption(crawlSitemapListOption);
		group.addOption(crawlGoogleSheetOption);
		group.addOption(loadCrawlOption);
		return group;
	}

	/**
	 * Static fields initialise in source order, and helpOption's description reads this map, so
	 * the map must stay declared above helpOption or class loading fails. Map.of rejects duplicate
	 * keys at class load and gives no iteration order.
	 */
	private static final Map<Option, List<String>> EXTRA_HELP = Map.of(
			CommandLineOptions.exportTabsOption, id762949364.id185793919().stream().map(id762949364::id247932021).toList(),
			CommandLineOptions.saveReportOption,
			id1575041401.id1986286646().stream().map(uk.co.mivotor.seospider.scheduler.c.id142006137::id185793919).toList(),
			CommandLineOptions.bulkExportOption, seo.spider.ui.f.id247932021.id1986286646().stream().map(uk.co.mivotor.seospider.scheduler.c.id142006137::id185793919).toList(),
			CommandLineOptions.exportCustomSummaryOption, id1813236583.id1986286646().stream().map(uk.co.mivotor.seospider.scheduler.c.id1986286646::id142006137).toList()
	);
	/**
	 * The argument is optional, so -h works alone or with an option name. The description lists
	 * the options with extra help, sorted by long name, for example "bulk-export,
	 * export-custom-summary, export-tabs, save-report".
	 */
	public static final Option helpOption = Option.builder("h").longOpt("help").hasArg().optionalArg(true).argName(id1986286646.id1986286646("cli.help.argument"))
			.desc(id1986286646.id1986286646("cli.help", sortedExtraHelpOptions().stream().map(Option::getLongOpt).sorted().collect(Collectors.joining(", ")))).build();

	public static List<Option> sortedExtraHelpOptions() {
		// Sorted by long name because Map.of gives no stable key order, so the help text stays the
		// same on every run.
		return EXTRA_HELP.keySet().stream().sorted(Comparator.comparing(Option::getLongOpt)).toList();
	}

	public static Optional<List<String>> getExtraHelp(Option option) {
		// A null option fails here straight away instead of inside the map lookup.
		Objects.requireNonNull(option);
		Optional<List<String>> res = Optional.empty();
		// Only options that are keys of EXTRA_HELP give a value; any other option gives an empty
		// Optional.
		if (EXTRA_HELP.containsKey(option)) res = Optional.of(EXTRA_HELP.get(option));
		return res;
	}

}
