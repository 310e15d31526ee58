/*
 * Checks scheduled tasks and their individual settings, returning ValidationResult values instead
 * of throwing. validate runs every task-level check in turn and wraps each failure in its own
 * translated message. It then appends the messages from ApiConnectionChecker and joins them all
 * with blank lines into one invalid result, or returns valid when nothing failed. The other public
 * methods are standalone field checks built by composing Validators rules, and validate reuses
 * several of them. All members are static and the private constructor prevents instances.
 */
package uk.co.mivotor.seospider.scheduler;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Stream;

import javafx.collections.ObservableList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.export.tasks.TabFilter;
import uk.co.mivotor.seospider.exports.ExportFilenameToken;
import uk.co.mivotor.seospider.exports.FileNameTemplate;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.scheduler.display.CustomSummaryExportColumn;
import uk.co.mivotor.seospider.scheduler.display.FlattenedMenuNode;
import uk.co.mivotor.seospider.scheduler.display.ScheduleMenuFactory;
import uk.co.mivotor.seospider.url.CrawlUrlFixer;
import uk.co.mivotor.seospider.url.UrlNormalizer;
import uk.co.mivotor.utils.api.google.GoogleAccountValidator;
import uk.co.mivotor.utils.googledrive.SheetsUrlParser;
import uk.co.mivotor.utils.validation.Validators;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Validation helpers for scheduled tasks and their settings.
 */
public final class ScheduleValidator {

    /**
     * Used by the set-difference checks below to log each unmatched report, bulk export or tab
     * filter at info level.
     */
    private static final Logger LOGGER = LogManager.getLogger(ScheduleValidator.class);

    /**
     * Characters refused in task and project names; unlike INVALID_FILE_CHARS it also bans the dot
     * and the single quote, so a name such as "site.v2" fails.
     */
    private static final List<Character> INVALID_NAME_CHARS = Arrays.asList('\\', '/', '.', ':', '*', '?', '\'', '<', '>', '|', '"');
    /**
     * Characters refused in filename patterns; dots and single quotes pass this check.
     */
    private static final List<Character> INVALID_FILE_CHARS = Arrays.asList('\\', '/', ':', '*', '?', '<', '>', '|', '"');

    /**
     * Accepted config file endings, compared against the lower-cased path in validateConfigFile.
     */
    private static final List<String> CONFIG_EXTENSIONS = List.of(".json", ".seospiderconfig");

    private ScheduleValidator() {
    }

    /**
     * Every check runs whatever the earlier ones returned, so the result lists all problems at
     * once; existingTasks and menuFactory are dereferenced unconditionally and must not be null.
     */
    public static ValidationResult validate(
            Task2 task,
            SpiderConfig config,
            List<? extends Task2> existingTasks,
            TaskResultCache results,
            ScheduleMenuFactory menuFactory
    ) {
        List<String> messages = new ArrayList<>();
        {
            // Name clashes ignore case, so "Daily" is rejected when "daily" already exists; the
            // check's own message is embedded in the translated wrapper.
            ValidationResult nameResult = validateNameAgainstListIgnoreCase(task.getName(), existingTasks.stream().map(Task2::getName).toList());
            if (nameResult.isInvalid()) {
                messages.add(Messages.translate("scheduling.invalid_tasks.invalid_task_name", nameResult.getMessage()));
            }
        }

        {
            // Project names get only the task-name character ban, with no blank or uniqueness
            // rule.
            ValidationResult nameResult = validateFileName(task.getProjectName());
            if (nameResult.isInvalid()) {
                messages.add(Messages.translate("scheduling.invalid_tasks.invalid_project_name", nameResult.getMessage()));
            }
        }

        {
            // List mode validates the seed with the list source's own validator; other modes
            // require a seed that CrawlUrlFixer can turn into a URL under the crawl config loaded
            // for this task.
            ValidationResult crawlResult = task.getSpiderMode() == SpiderMode.LIST
                ? task.getListSource().getValidator().apply(task.getCrawlSeed())
                : validateCrawlUrl(task.getCrawlSeed(), ScheduleHelper.loadState(task, config).getCrawlConfig());
            if (crawlResult.isInvalid()) {
                messages.add(Messages.translate("scheduling.invalid_tasks.invalid_crawl_seed", crawlResult.getMessage()));
            }
        }        
        
        // Only Google Sheet list sources get this account check, with the output file name passed
        // as the sheet id; its message is added as is, without a translated wrapper.
        if (task.getListSource() == ListSource.GOOGLE_SHEET) {
            String sheetId = task.getOutputFileName();
            ValidationResult result = new GoogleAccountValidator(AppDirs.getInstance().getProductDir()).validateAccount(sheetId);
            if (result.isInvalid()) {
                messages.add(result.getMessage());
            }
        }

        {
            ValidationResult configResult = validateConfigFile(task.getConfig2());
            if (configResult.isInvalid()) {
                messages.add(Messages.translate("scheduling.invalid_tasks.invalid_config", configResult.getMessage()));
            }
        }

        {
            SpiderConfigPersistableState state = ScheduleHelper.loadState(task, config);
            // Starting valid means the bulk export check always runs, while reports are checked
            // only when bulk exports pass, so at most one export problem is reported per task.
            ValidationResult exportResult = ValidationResult.VALID;

            // Bulk exports are matched against the results menu items built from this config
            // state, reports against the main menu items, so an entry the task's config does not
            // offer shows up as invalid.
            if (exportResult.isValid()) {
                exportResult = validateBulkExports(task.getBulkExports(), menuFactory.createResultsMenuItems(state));
            }

            if (exportResult.isValid()) {
                exportResult = validateReports(task.getReports(), menuFactory.createMenuItems(state));
            }

            if (exportResult.isInvalid()) {
                messages.add(Messages.translate("scheduling.invalid_tasks.invalid_exports_with_config", exportResult.getMessage()));
            }
        }

        {
            ValidationResult authResult = validateAuthConfigFile(task.getAuthConfigPath());
            if (authResult.isInvalid()) {
                messages.add(Messages.translate("scheduling.invalid_tasks.invalid_auth_config", authResult.getMessage()));
            }
        }

        // The output folder and Google account checks apply only to headless tasks.
        if (task.isHeadless()) {
            {
                ValidationResult outputResult = validateOutputFolder(task.getDirectory());
                if (outputResult.isInvalid()) {
                    messages.add(Messages.translate("scheduling.invalid_tasks.invalid_output_folder", outputResult.getMessage()));
                }
            }

            // A Google account is required when custom overview columns are set or the output
            // format is "gsheet", with the report title passed as the sheet id.
            if (!task.getCustomOverviewExportColumns().isEmpty() || "gsheet".equals(task.getOutputFormatName())) {
                String sheetId = task.getReportTitle();
                ValidationResult result = new GoogleAccountValidator(AppDirs.getInstance().getProductDir()).validate(sheetId);
                if (result.isInvalid()) {
                    messages.add(result.getMessage());
                }
            }
        }

        // Messages from ApiConnectionChecker are appended after this class's own, keeping their order in
        // the joined text.
        messages = Stream.concat(messages.stream(), ApiConnectionChecker.validate(task, config, results).stream()).toList();

        // Example: a bad task name plus a bad config give one invalid result whose text is the two
        // wrapped messages separated by a blank line.
        if (messages.isEmpty()) {
            return ValidationResult.valid();
        } else {
            return ValidationResult.invalid(String.join("\n\n", messages));
        }
    }

    /**
     * Validate task name against list of invalid characters and existing task names.
     */
    public static ValidationResult validateNameAgainstList(String name, List<String> existingNames) {
        // Case-sensitive counterpart of validateNameAgainstListIgnoreCase, so "Daily" passes when
        // only "daily" exists.
        return Validators.all(
            Validators.notBlank(),
            Validators.excludingChars(INVALID_NAME_CHARS),
            Validators.notInList(existingNames)
        ).apply(name);
    }

    /**
     * Rejects task names that would be read as a command line option.
     *
     * @param taskName the name of the task
     * @return permitValue
     */
    public static ValidationResult validateTaskNameAgainst(String taskName) {
        // Leading whitespace is trimmed first, so " -x" is rejected just like "-x"; a null name
        // throws NullPointerException from trim.
        ValidationResult permitValue = ValidationResult.valid();
        if (taskName.trim().startsWith("-")) {
            permitValue = ValidationResult.invalid(UiStrings.translate("validators.task.name_not_command_line_option"));
        }
        return permitValue;
    }

    /**
     * Validate task name against list of invalid characters and existing task names, ignoring case.
     */
    public static ValidationResult validateNameAgainstListIgnoreCase(String name, List<String> existingNames) {
        return Validators.all(
            Validators.notBlank(),
            Validators.excludingChars(INVALID_NAME_CHARS),
            Validators.notInListIgnoreCase(existingNames)
        ).apply(name);
    }

    /**
     * Only the character ban applies here; there is no blank check.
     */
    public static ValidationResult validateFileName(String name) {
        return Validators.excludingChars(INVALID_NAME_CHARS).apply(name);
    }

    /** Checks that the crawl seed is not blank and can be fixed up into a URL. */
    public static ValidationResult validateCrawlUrl(String crawlSeed, SpiderCrawlConfig sc) {
        // Blank seeds stop here, so fixUrl never sees them.
        ValidationResult validation = Validators.notBlank().apply(crawlSeed);
        if (validation.isValid()) {
            try {
                // The fixed URL is discarded: only whether fixing throws URISyntaxException
                // matters, and other exceptions reach the caller; sc must be non-null for any
                // non-blank seed.
                CrawlUrlFixer.fixUrl(crawlSeed, sc, sc.getMaxUrlLength());
            } catch (URISyntaxException e) {
                validation = ValidationResult.invalid(UiStrings.translate("validators.url_required"));
            }
        }
        return validation;
    }

    /** Light validation of a URL: not blank and without whitespace. */
    public static ValidationResult validateUrl(String url) {
        return Validators.all(
            Validators.notBlank(),
            Validators.noWhitespace()
        ).apply(url);
    }

    /** Validate a sitemap URL. A sitemap URL is valid if it is a valid URL. */
    public static ValidationResult validateSitemapUrl(String url) {
        // Here, as in the other require uses in this class, the second supplier states the failing
        // case: the sitemap message is reported when UrlNormalizer.isInvalidUrl returns true.
        return Validators.all(
            Validators.notBlank(),
            Validators.require(
                () -> Messages.translate("scheduling.startopts.crawlseed.sitemap.invalid"),
                () -> UrlNormalizer.isInvalidUrl(url)
            )
        ).apply(url);
    }

    /** Validate a Google Sheet URL */
    public static ValidationResult validateGoogleSheetUrl(String url) {
        return Validators.all(
            Validators.notBlank(),
            Validators.require(
                () -> Messages.translate("scheduling.startopts.crawlseed.googlesheet.invalid"),
                () -> {
                    // Any URL that SheetsUrlParser does not recognise as a spreadsheet fails with
                    // the googlesheet message.
                    if (!SheetsUrlParser.isSpreadsheetUrl(url)) {
                        return true;
                    }

                    return false;
                }
            )
        ).apply(url);
    }

    /**
     * Validate that the config file path points to a config file. An empty path is no config (the
     * start's --config is optional) and passes, as the task's other optional fields do.
     */
    public static ValidationResult validateConfigFile(String config) {
        // Only the exact empty string short-circuits to valid, and a null path goes through the
        // notNull rule. "Crawl.JSON" passes the extension test because the path is lower-cased
        // with Locale.ROOT, but any path containing a space fails noWhitespace.
        return "".equals(config) ? ValidationResult.valid() : Validators.andThen(
            Validators.notNull(),
            Validators.all(
                Validators.excludingChars(List.of('\"')),
                Validators.noWhitespace(),
                Validators.require(
                    () -> Messages.translate("scheduling.startopts.crawlconfig.wrong_file_type"),
                    () -> CONFIG_EXTENSIONS.stream().noneMatch(s -> config.toLowerCase(Locale.ROOT).endsWith(s))
                )
            )
        ).apply(config);
    }

    /** As {@link #validateConfigFile}: an empty path is no auth config and passes. */
    public static ValidationResult validateAuthConfigFile(String configFile) {
        // Same shape as validateConfigFile, but the single allowed ending is
        // ".seospiderauthconfig", tested on the path as given without lower-casing.
        return "".equals(configFile) ? ValidationResult.valid() : Validators.andThen(
            Validators.notNull(),
            Validators.all(
                Validators.excludingChars(List.of('\"')),
                Validators.noWhitespace(),
                Validators.endsWith(".seospiderauthconfig")
            )
        ).apply(configFile);
    }

    /**
     * Unlike the config paths, a blank folder fails, and double quotes are banned on top of
     * validFileChars.
     */
    public static ValidationResult validateOutputFolder(String folder) {
        return Validators.all(
            Validators.notBlank(),
            Validators.excludingChars(List.of('\"')),
            Validators.validFileChars()
        ).apply(folder);
    }

    /**
     * Validates a filename pattern: not blank, no invalid file characters,
     * and containing the report token.
     */
    public static ValidationResult validateFilenamePattern(String pattern) {
        // Character problems are returned before the token check, so only one failure comes back.
        ValidationResult result = Validators.all(
            Validators.notBlank(),
            Validators.excludingChars(INVALID_FILE_CHARS)
        ).apply(pattern);
        if (result.isInvalid()) {
            return result;
        }
        // A pattern without the report token fails, and the token's placeholder text is included
        // in the message.
        if (!FileNameTemplate.containsToken(pattern, ExportFilenameToken.REPORT)) {
            return ValidationResult.invalid(
                Messages.translate("exports.filename_pattern.report_token_required", ExportFilenameToken.REPORT.toPlaceholder())
            );
        }
        return ValidationResult.valid();
    }

    /**
     * Mode-aware validation for filename patterns. In append mode a pattern
     * containing a date token is rejected.
     */
    public static ValidationResult validateFilenamePatternMode(String pattern, boolean appendMode) {
        ValidationResult result = validateFilenamePattern(pattern);
        if (result.isInvalid()) {
            return result;
        }
        // Date tokens are rejected only in append mode; otherwise any pattern that passed
        // validateFilenamePattern is valid.
        if (appendMode && FileNameTemplate.containsDate(pattern)) {
            return ValidationResult.invalid(
                Messages.translate("exports.filename_pattern.append_mode_date_token_not_allowed")
            );
        }
        return ValidationResult.valid();
    }

    /** Valid when the task has no executable, or it exists or matches the given path. */
    public static ValidationResult validateExecutable(Task2 task, String name) {
        // A task with no executable always passes; otherwise the file must exist or its path must
        // equal name exactly.
        return task.getExecutable().map(f ->
            f.exists() || f.getPath().equals(name)
        ).map(b ->
            b ? ValidationResult.valid() : ValidationResult.invalid(Messages.translate("scheduling.single_invalid_task.message"))
        ).orElse(ValidationResult.valid());
    }

    public static ValidationResult validateReports(List<FlattenedMenuNode> reports, List<FlattenedMenuNode> spiderMenu) {
        ValidationResult result = ValidationResult.valid();
        // Computes selected reports minus available menu items; duplicates collapse and matching
        // relies on FlattenedMenuNode's equals and hashCode.
        Set<FlattenedMenuNode> difference = new HashSet<>(reports);
        spiderMenu.forEach(difference::remove);
        difference.forEach(m -> LOGGER.info("Invalid report: {}", m));

        // Any leftover report makes the whole list invalid with one generic message, while an
        // empty reports list is valid.
        if (!difference.isEmpty()) {
            result = ValidationResult.invalid(Messages.translate("scheduling.invalid_reports"));
        }
        return result;
    }

    public static ValidationResult validateBulkExports(List<FlattenedMenuNode> bulkExports, List<FlattenedMenuNode> spiderExports) {
        ValidationResult result = ValidationResult.valid();
        // Same set difference as validateReports, applied to bulk exports against the results menu
        // items.
        Set<FlattenedMenuNode> difference = new HashSet<>(bulkExports);
        spiderExports.forEach(difference::remove);
        difference.forEach(m -> LOGGER.info("Invalid bulk export: {}", m));

        if (!difference.isEmpty()) {
            result = ValidationResult.invalid(Messages.translate("scheduling.invalid_bulk_exports"));
        }
        return result;
    }

    public static ValidationResult validateTabFilters(List<TabFilter> bulkExports, List<TabFilter> spiderExports) {
        ValidationResult result = ValidationResult.valid();
        // Same set difference for TabFilter values; each unmatched filter is logged before the
        // single generic message is returned.
        Set<TabFilter> difference = new HashSet<>(bulkExports);
        spiderExports.forEach(difference::remove);
        difference.forEach(e -> LOGGER.info("Invalid tab filter: {}", e));

        if (!difference.isEmpty()) {
            result = ValidationResult.invalid(Messages.translate("scheduling.invalid_tab_exports"));
        }
        return result;
    }

    public static ValidationResult validateCustomSummary(ObservableList<CustomSummaryExportColumn> observableList) {
        // An empty column list fails; a non-empty list is not checked further.
        if (observableList.isEmpty()) {
            return ValidationResult.invalid(Messages.translate("exports.export_custom_summary_no_columns"));
        } else {
            return ValidationResult.valid();
        }
    }
}
