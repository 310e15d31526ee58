/*
 * Checks scheduled tasks and their single fields and reports problems as Verdict values instead of
 * throwing. validateTask runs the field checks in turn, turns each failure into a localized
 * message, and adds the errors from ApiConnectionChecker. It then returns one failing Verdict that
 * holds all messages, so every problem shows at once. The other public methods build their checks
 * from the Validators combinators and can be called on their own.
 */
package uk.co.mivotor.seospider.scheduler;

import static uk.co.mivotor.utils.validation.Validators.allOf;
import static uk.co.mivotor.utils.validation.Validators.anyOf;
import static uk.co.mivotor.utils.validation.Validators.empty;
import static uk.co.mivotor.utils.validation.Validators.hasExtension;
import static uk.co.mivotor.utils.validation.Validators.invalidIf;
import static uk.co.mivotor.utils.validation.Validators.notContaining;
import static uk.co.mivotor.utils.validation.Validators.notOneOf;
import static uk.co.mivotor.utils.validation.Validators.required;
import static uk.co.mivotor.utils.validation.Validators.uniqueAmong;
import static uk.co.mivotor.utils.validation.Validators.validFolder;
import static uk.co.mivotor.utils.validation.Validators.validPath;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import javafx.collections.ObservableList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.export.handlers.TabFilter;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.scheduler.edit.FlattenedMenuNode;
import uk.co.mivotor.seospider.scheduler.edit.LocalizedName;
import uk.co.mivotor.seospider.scheduler.edit.TaskDataSource;
import uk.co.mivotor.seospider.url.LinkResolver;
import uk.co.mivotor.seospider.url.UrlUtils;
import uk.co.mivotor.utils.api.google.GoogleDriveAccountValidator;
import uk.co.mivotor.utils.googledrive.SheetsUrlParser;
import uk.co.mivotor.utils.utils.ProductDirs;
import uk.co.mivotor.utils.utils.Verdict;

public final class TaskValidator {
	private static final Logger LOG = LogManager.getLogger(TaskValidator.class);
	/**
	 * Characters refused by validateFileName, validateFileNameWithList and validateUniqueName; '.'
	 * is among them, so a name such as "crawl.v2" fails.
	 */
	private static final List<Character> INVALID_FILE_CHARS = Arrays.asList('\\', '/', '.', ':', '*', '?',
			'\'', '<', '>', '|', '"');

	private TaskValidator() {
	}

	/**
	 * The task state is loaded from the config twice: once for the crawl seed check in non-list
	 * modes and again for the bulk exports that this config offers.
	 */
	public static Verdict validateTask(Task2 task, SpiderConfig config, List<? extends Task2> tasks,
										ParameterStore parameterStore, TaskDataSource taskDataSource) {
		List<String> errorMessages = new ArrayList<>();
		Verdict verdict;

		// The name is checked against the names of every task in the given list.
		if ((verdict = validateFileNameWithList(task.getName(), tasks.stream().map(Task2::getName).toList())).isFailed()) {
			errorMessages.add(Messages.format("scheduling.invalid_tasks.invalid_task_name", verdict.getDetail()));
		}

		if ((verdict = validateFileName(task.getProjectName())).isFailed()) {
			errorMessages.add(Messages.format("scheduling.invalid_tasks.invalid_project_name", verdict.getDetail()));
		}

		// In list mode the list source supplies its own seed validator; in other modes the seed
		// must resolve as a URL under the task's crawl config.
		if (task.getSpiderMode() == SpiderMode.LIST) {
			verdict = task.getListSource().getValidator().apply(task.getCrawlSeed());
		} else {
			verdict = validateCrawlSeed(task.getCrawlSeed(), ScheduleHelper.loadTaskState(task, config).getCrawlConfig());
		}

		if (verdict.isFailed()) {
			errorMessages.add(Messages.format("scheduling.invalid_tasks.invalid_crawl_seed", verdict.getDetail()));
		}

		// For a Google Sheet source the spreadsheet id is read from the export folder field, and
		// the permission failure detail is added as it is, with no prefix message.
		if (task.getListSource() == ListSource.GOOGLE_SHEET) {
			String spreadsheetId = task.getExportFolder();
			ProductDirs productDirs = ProductDirs.create();
			GoogleDriveAccountValidator googleDriveAccountValidator = new GoogleDriveAccountValidator(productDirs.getProductDir());
			verdict = googleDriveAccountValidator.checkPermissions(spreadsheetId);
			if (verdict.isFailed()) {
				errorMessages.add(verdict.getDetail());
			}
		}

		if ((verdict = validateConfigFileName(task.getConfig())).isFailed()) {
			errorMessages.add(Messages.format("scheduling.invalid_tasks.invalid_config", verdict.getDetail()));
		}

		final SpiderConfigPersistableState state = ScheduleHelper.loadTaskState(task, config);
		// The verdict is set to SUCCESS here, so the bulk export check always runs; reports are
		// checked only if bulk exports pass, and either failure gives the same message.
		verdict = Verdict.SUCCESS;
		if (verdict.getPassed()) {
			verdict = validateBulkExports(task.getBulkExports(), taskDataSource.getRowsFor(state));
		}
		if (verdict.getPassed()) {
			verdict = validateReports(task.getReports(), taskDataSource.getCrawlRows());
		}
		if (verdict.isFailed()) {
			errorMessages.add(Messages.format("scheduling.invalid_tasks.invalid_exports_with_config",
					verdict.getDetail()));
		}

		if ((verdict = validateAuthConfigFileName(task.getAuthConfigPath())).isFailed()) {
			errorMessages.add(Messages.format("scheduling.invalid_tasks.invalid_auth_config", verdict.getDetail()));
		}

		// The output folder and the Google export permissions are checked only for headless tasks.
		if (task.isHeadless()) {
			if ((verdict = validateOutputFolder(task.getDirectory())).isFailed()) {
				errorMessages.add(Messages.format("scheduling.invalid_tasks.invalid_output_folder", verdict.getDetail()));
			}

			boolean hasCustomColumns = !task.getCustomOverviewExportColumns().isEmpty();
			boolean googleSheetsExport = "gsheet".equals(task.getOutputFormatName());
			// Either custom overview columns or the "gsheet" output format needs write access for
			// the sheet named by the task title.
			if (hasCustomColumns || googleSheetsExport) {
				String spreadSheetTitle = task.getTitle();
				ProductDirs productDirs = ProductDirs.create();
				GoogleDriveAccountValidator googleDriveAccountValidator = new GoogleDriveAccountValidator(productDirs.getProductDir());
				verdict = googleDriveAccountValidator.checkExportPermissions(spreadSheetTitle);
				if (verdict.isFailed()) {
					errorMessages.add(verdict.getDetail());
				}
			}
		}


		// API connection errors come after all field errors.
		errorMessages = Stream.concat(errorMessages.stream(), ApiConnectionChecker.validate(task, config, parameterStore).stream()).toList();

		if (errorMessages.isEmpty()) {
			return Verdict.pass();
		}

		// Messages are split by a blank line; two failures "A" and "B" give "A\n\nB".
		return Verdict.fail(String.join("\n\n", errorMessages));
	}

	/**
	 * Example: "home" fails against names ["home"], and also an empty name or "a/b" fails.
	 */
	public static Verdict validateUniqueName(String name, List<String> names) {
		return allOf(required(),
				notContaining(INVALID_FILE_CHARS),
				notOneOf(names))
				.apply(name);
	}

	/**
	 * Only a leading dash after trimming is refused, so " -x" fails while "x-" passes; a null name
	 * throws NullPointerException.
	 */
	public static Verdict validateTaskName(String name) {
		Verdict verdict = Verdict.pass();
		if (name.trim().startsWith("-")) {
			verdict = Verdict.fail(uk.co.mivotor.utils.messages.Messages.get("validators.task.name_not_command_line_option"));
		}
		return verdict;
	}

	public static Verdict validateFileNameWithList(String name, List<String> names) {
		return allOf(required(),
				notContaining(INVALID_FILE_CHARS),
				uniqueAmong(names))
				.apply(name);
	}

	/**
	 * No required check is made here, so an empty project name passes.
	 */
	public static Verdict validateFileName(String name) {
		return notContaining(INVALID_FILE_CHARS).apply(name);
	}

	/**
	 * The resolved URL is thrown away; the call only serves to catch URISyntaxException. A missing
	 * seed fails before any resolving is tried.
	 */
	public static Verdict validateCrawlSeed(String crawlSeed, SpiderCrawlConfig crawlConfig) {
		Verdict verdict = required().apply(crawlSeed);
		if (verdict.getPassed()) {
			try {
				LinkResolver.resolveUrl(crawlSeed, crawlConfig, crawlConfig.getUrlOptions());
			} catch (URISyntaxException e) {
				verdict = Verdict.fail(uk.co.mivotor.utils.messages.Messages.get("validators.url_required"));
			}
		}
		return verdict;
	}

	public static Verdict validateUrl(String url) {
		return allOf(required(), validPath()).apply(url);
	}

	public static Verdict validateSitemapUrl(String url) {
		// The UrlUtils test is given as a supplier, so it is evaluated inside invalidIf rather
		// than here.
		return allOf(required(), invalidIf(() -> Messages.get("scheduling.startopts.crawlseed.sitemap.invalid"),
						() -> UrlUtils.isInvalid(url)))
				.apply(url);
	}

	public static Verdict validateGoogleSheetUrl(String url) {
		return allOf(required(), invalidIf(() -> Messages.get("scheduling.startopts.crawlseed.googlesheet.invalid"),
						() -> !SheetsUrlParser.isSpreadsheetUrl(url)))
				.apply(url);
	}

	/**
	 * An empty name passes, meaning no config file; otherwise "site.seospiderconfig" passes, while
	 * a path with a double quote or another extension fails.
	 */
	public static Verdict validateConfigFileName(String name) {
		return anyOf(empty(),
				allOf(
						notContaining(List.of('"')),
						validPath(),
						hasExtension(".seospiderconfig")
				))
				.apply(name);
	}

	/**
	 * Same rules as validateConfigFileName, but with the auth config extension.
	 */
	public static Verdict validateAuthConfigFileName(String name) {
		return anyOf(empty(),
				allOf(
						notContaining(List.of('"')),
						validPath(),
						hasExtension(".seospiderauthconfig")
				))
				.apply(name);
	}

	/**
	 * Unlike the config names, an empty output folder fails.
	 */
	public static Verdict validateOutputFolder(String outputFolder) {
		return allOf(required(),
				notContaining(List.of('"')),
				validFolder())
				.apply(outputFolder);
	}

	/**
	 * A task with no executable passes. Otherwise it passes if the file exists or if its path is
	 * exactly taskFile.
	 */
	public static Verdict validateTaskFile(Task2 task, String taskFile) {
		return task.getExecutable()
				.map(file -> file.exists() || file.getPath().equals(taskFile))
				.map(b -> {
					if (Boolean.TRUE.equals(b)) {
						return Verdict.pass();
					} else {
						return Verdict.fail(Messages.get("scheduling.single_invalid_task.message"));
					}
				}).orElse(Verdict.pass());
	}

	/**
	 * Computes the selected reports minus the available ones, using FlattenedMenuNode equality.
	 * Example: selected {A, B}, available {A}, leaves B, which is logged and fails. An empty
	 * selection always passes, and duplicates count once.
	 */
	public static Verdict validateReports(List<FlattenedMenuNode> reports, List<FlattenedMenuNode> availableReports) {
		Verdict verdict = Verdict.pass();

		Set<FlattenedMenuNode> f = new HashSet<>(reports);
		availableReports.forEach(f::remove);
		for (FlattenedMenuNode m : f) {
			LOG.info("Invalid report: {}", m);
		}

		if (!f.isEmpty()) {
			verdict = Verdict.fail(Messages.get("scheduling.invalid_reports"));
		}

		return verdict;
	}

	/**
	 * Works like validateReports, but on bulk exports and with its own message.
	 */
	public static Verdict validateBulkExports(List<FlattenedMenuNode> bulkExports, List<FlattenedMenuNode> availableBulkExports) {
		Verdict verdict = Verdict.pass();

		Set<FlattenedMenuNode> f = new HashSet<>(bulkExports);
		availableBulkExports.forEach(f::remove);
		for (FlattenedMenuNode m : f) {
			LOG.info("Invalid bulk export: {}", m);
		}

		if (!f.isEmpty()) {
			verdict = Verdict.fail(Messages.get("scheduling.invalid_bulk_exports"));
		}

		return verdict;
	}

	/**
	 * Works like validateReports, but compares TabFilter values and reports a tab export message.
	 */
	public static Verdict validateTabFilters(List<TabFilter> tabExports, List<TabFilter> availableTabExports) {
		Verdict verdict = Verdict.pass();

		Set<TabFilter> f = new HashSet<>(tabExports);
		availableTabExports.forEach(f::remove);
		for (TabFilter m : f) {
			LOG.info("Invalid tab filter: {}", m);
		}

		if (!f.isEmpty()) {
			verdict = Verdict.fail(Messages.get("scheduling.invalid_tab_exports"));
		}

		return verdict;
	}

	/**
	 * At least one custom column is needed; an empty list fails and a single column passes.
	 */
	public static Verdict validateCustomSummaryColumns(ObservableList<LocalizedName> customColumns) {
		if (customColumns.isEmpty()) {
			return Verdict.fail(Messages.get("exports.export_custom_summary_no_columns"));
		}

		return Verdict.pass();
	}
}
