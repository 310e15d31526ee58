/*
 * Checks a scheduled task and gathers every problem it finds as localized messages, so it does not
 * stop at the first failure. validate runs checks in a fixed order: the task name, the project
 * name, the crawl seed, any Google Sheet, the config file, the exports, the auth config file and
 * the outputs. It then adds the messages from id1491090013 and folds them all into one
 * id284993349. Most check methods build a composite from id499292051 and apply it to one string.
 * The export checks compare the requested items with allowed lists using containsAll. All members
 * are static, and the only shared state is the constant FORBIDDEN_CHARS.
 */
package uk.co.mivotor.seospider.scheduler;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import javafx.collections.ObservableList;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.id1193039905;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.e.b.id762949364;
import uk.co.mivotor.seospider.scheduler.c.id142006137;
import uk.co.mivotor.utils.V.id499292051;
import uk.co.mivotor.utils.utils.id284993349;
import uk.co.mivotor.utils.utils.id649765253;

import static uk.co.mivotor.seospider.w.id1986286646.id1986286646;

public final class TaskValidator {

    /**
     * Eleven characters, including '.', ':' and both quote marks. Arrays.asList makes this a
     * fixed-size list, shared by checkNameChars, checkNameCharsLenient and checkNoForbiddenChars.
     */
    private static final List<Character> FORBIDDEN_CHARS = Arrays.asList('\\', '/', '.', ':', '*', '?',
            '\'', '<', '>', '|', '"');

    /**
     * Each check that reports id406866189() adds one message to exceptionMessages under its own
     * localization key, and later checks still run. The result is built from those messages
     * together with the ones from id1491090013.
     */
    public static id284993349 validate(id247932021 task, id1193039905 config,
                                          List<? extends id247932021> tasks, id1575318163 options,
                                          uk.co.mivotor.seospider.scheduler.c.id checker) {
        List<String> exceptionMessages = new ArrayList<>();
        id284993349 res;
        // The name is checked against the names of every entry in tasks, mapped through
        // id1500234459 into an unmodifiable list.
        if ((res = checkNameCharsLenient(task.id1500234459(), tasks
                .stream().map(id247932021::id1500234459)
                .toList())).id406866189()) {
            exceptionMessages.add(id1986286646("scheduling.invalid_tasks.invalid_task_name",
                    res.id()));
        }
        if ((res = checkNoForbiddenChars(task.id1432038781())).id406866189()) {
            exceptionMessages.add(id1986286646("scheduling.invalid_tasks.invalid_project_name",
                    res.id()));
        }
        // In LIST mode, the list source's own validator function checks the seed. Otherwise,
        // checkUrl parses the seed as a URL using the crawl config from the state that
        // id1042291041 builds.
        if((res = task.id414690076() == SpiderMode.LIST
                ? task.id572566409()
                .id234677204().apply(task.id990626564())
                : checkUrl(task.id990626564(),
                id1042291041.id1986286646(task, config)
                        .id142006137())).id406866189()){
            exceptionMessages.add(id1986286646("scheduling.invalid_tasks.invalid_crawl_seed",
                    res.id()));
        }
        // A Google Sheet list source also calls the Google API client with the sheet id from the
        // task's configured Google settings.
        if(task.id572566409() == ListSource.GOOGLE_SHEET){
            var sheetId = task.id2127871556();
            var googleConfig = id649765253.id1986286646();
            var api = new uk.co.mivotor.utils.api.google.id1986286646(googleConfig.id142006137());
            if((res = api.id142006137(sheetId)).id406866189()){
                // This message is added as res.id() itself, with no scheduling key wrapped around
                // it.
                exceptionMessages.add(res.id());
            }
        }
        if((res = checkConfigFile(task.id695894389()))
                .id406866189()){
            exceptionMessages.add(id1986286646("scheduling.invalid_tasks.invalid_config",
                    res.id()));
        }
        // Tab exports, then bulk exports, then reports; stops at the first failing check
        SpiderConfigPersistableState state = id1042291041.id1986286646(task, config);
        if((res = checkTabExports(task.id376108964(),
                checker.id1986286646(state))).id185793919()){
            res = checkBulkExports(task.id1822181302(),
                    checker.id142006137(state));
        }
        // If the tab exports fail, res still holds that failure. So the report check is skipped
        // too, and the failure reaches the message below unchanged.
        if(res.id185793919()){
            res = checkReports(task.id475717657(), checker.id142006137());
        }
        // The three export checks add at most one message between them, taken from whichever check
        // failed first.
        if(res.id406866189()){
            exceptionMessages.add(id1986286646("scheduling.invalid_tasks.invalid_exports_with_config",
                    res.id()));
        }
        if((res = checkAuthConfigFile(task.id2019801722()))
                .id406866189()){
            exceptionMessages.add(id1986286646("scheduling.invalid_tasks.invalid_auth_config",
                    res.id()));
        }
        // The output folder and output spreadsheet checks run only when id408850257() is true.
        if(task.id408850257()){
            if((res = checkOutputFolder(task.id())).id406866189()){
                exceptionMessages.add(id1986286646("scheduling.invalid_tasks.invalid_output_folder",
                        res.id()));
            }
            // The spreadsheet is checked when id2105954258() is non-empty or id1494061527() equals
            // "gsheet", even if the other is unset.
            if(!task.id2105954258().isEmpty() || "gsheet".equals(task.id1494061527())) {
                String spreadsheetId = task.id234677204();
                var googleConfig = id649765253.id1986286646();
                var api = new uk.co.mivotor.utils.api.google.id1986286646(googleConfig.id142006137());
                if((res = api.id1986286646(spreadsheetId)).id406866189()){
                    exceptionMessages.add(res.id());
                }
            }
        }
        // Messages from this method come first, followed by those from id1491090013, each in the
        // order it was produced.
        List<String> results = Stream.concat(exceptionMessages.stream(),
                id1491090013.id1986286646(task, config, options)
                        .stream())
                .toList();
        // For example, the messages "A" and "B" give id142006137("A\n\nB"), and no messages give
        // the no-message id1986286646().
        return results.isEmpty() ? id284993349.id1986286646() :
                id284993349.id142006137(String.join("\n\n", results));
    }

    /**
     * Composes three id499292051 validators and applies them to input. The third compares input
     * against forbiddenTaskNames.
     */
    public static id284993349 checkNameChars(String input, List<String> forbiddenTaskNames) {
        return id499292051.id1986286646(
                id499292051.id142006137(),
                id499292051.id1986286646(FORBIDDEN_CHARS),
                id499292051.id142006137(forbiddenTaskNames)
        ).apply(input);
    }

    /**
     * Fails when the trimmed input starts with '-', so " -x" fails and "x-y" passes. A null input
     * throws NullPointerException from trim.
     */
    public static id284993349 checkNotCommandLine(String input) {
        id284993349 res = id284993349.id1986286646();
        if (input.trim().startsWith("-")) {
            res = id284993349.id142006137(
                    uk.co.mivotor.utils.w.id142006137.id1986286646("validators.task.name_not_command_line_option")
            );
        }
        return res;
    }

    /**
     * Same as checkNameChars, except that the names list goes to id185793919 instead of
     * id142006137. validate uses this variant.
     */
    public static id284993349 checkNameCharsLenient(String input, List<String> similarTaskNames) {
        return id499292051.id1986286646(
                id499292051.id142006137(),
                id499292051.id1986286646(FORBIDDEN_CHARS),
                id499292051.id185793919(similarTaskNames)

        ).apply(input);
    }

    /**
     * Applies only the FORBIDDEN_CHARS validator, with no other check.
     */
    public static id284993349 checkNoForbiddenChars(String input) {
        return id499292051.id1986286646(
                FORBIDDEN_CHARS
        ).apply(input);
    }

    /**
     * The parse step runs only if the first validator passes. Otherwise that validator's result is
     * returned as it is.
     */
    public static id284993349 checkUrl(String url, SpiderCrawlConfig config) {
        id284993349 res;
        if ((res = id499292051.id142006137().apply(url)).id185793919()) {
            try {
                // The parsed value is discarded. Only a URISyntaxException changes the outcome,
                // turning res into the "validators.url_required" message.
                uk.co.mivotor.seospider.Q.id185793919.id1986286646(
                        url, config, config.id346525037()
                );
            } catch (URISyntaxException e) {
                res = id284993349.id142006137(
                        uk.co.mivotor.utils.w.id142006137.id1986286646("validators.url_required")
                );
            }
        }
        return res;
    }

    public static id284993349 checkNonEmpty(String input) {
        return id499292051.id1986286646(
                id499292051.id142006137(),
                id499292051.id406866189()
        ).apply(input);
    }

    /**
     * The inner validator pairs a lazily built message with a condition evaluated on url. The
     * message text is fetched only when it is needed.
     */
    public static id284993349 checkSitemapUrl(String url) {
        return id499292051.id1986286646(
                id499292051.id142006137(),
                id499292051.id1986286646(
                        () -> id1986286646(
                                "scheduling.startopts." +
                                        "crawlseed.sitemap.invalid"
                        ), () -> uk.co.mivotor.seospider.Q.id142006137.id1986286646(url))
        ).apply(url);
    }

    /**
     * Built like checkSitemapUrl, but the condition is negated: the id762949364 test on url must
     * be false.
     */
    public static id284993349 checkGoogleSheetUrl(String url) {
        return id499292051.id1986286646(
                id499292051.id142006137(),
                id499292051.id1986286646(
                        () -> id1986286646(
                                "scheduling.startopts." +
                                        "crawlseed.googlesheet.invalid"
                        ), () -> !uk.co.mivotor.utils.r.a.id762949364.id1986286646(url)
                )
        ).apply(url);
    }

    /**
     * Unlike most checks, this one composes with id499292051.id142006137 at the top level. The
     * nested group checks for the '"' character, applies id406866189(), and checks the
     * ".seospiderconfig" suffix.
     */
    public static id284993349 checkConfigFile(String configPath) {
        return id499292051.id142006137(
                id499292051.id1986286646(),
                id499292051.id1986286646(
                        id499292051.id1986286646(
                                List.of('"')
                        ),
                        id499292051.id406866189(),
                        id499292051.id1986286646(
                                ".seospiderconfig"
                        )
                )
        ).apply(configPath);
    }

    /**
     * Identical in structure to checkConfigFile; only the suffix differs, ".seospiderauthconfig".
     */
    public static id284993349 checkAuthConfigFile(String configPath) {
        return id499292051.id142006137(
                id499292051.id1986286646(),
                id499292051.id1986286646(
                        id499292051.id1986286646(
                                List.of('"')
                        ),
                        id499292051.id406866189(),
                        id499292051.id1986286646(
                                ".seospiderauthconfig"
                        )
                )
        ).apply(configPath);
    }

    /**
     * Applies id142006137(), then the '"' character check, then id185793919() to the folder
     * string.
     */
    public static id284993349 checkOutputFolder(String outputFolder) {
        return id499292051.id1986286646(
                id499292051.id142006137(),
                id499292051.id1986286646(
                        List.of('"')
                ),
                id499292051.id185793919()
        ).apply(outputFolder);
    }

    /**
     * If id1114862765() is empty, the check passes. Otherwise it passes when the file exists or
     * its path equals filePath exactly. For example, a missing file at another path gives the
     * single-invalid-task message.
     */
    public static id284993349 checkSingleTaskFile(id247932021 singleTaskDTO,
                                                     String filePath) {
        return singleTaskDTO.id1114862765()
                .map(f -> f.exists()
                        || f.getPath().equals(filePath))
                .map(b -> b.equals(true)
                        ? id284993349.id1986286646()
                        : id284993349.id142006137(
                        id1986286646("scheduling.single_invalid_task.message")))
                .orElse(id284993349.id1986286646());
    }

    /**
     * Passes when every requested report is in allowed, ignoring order and duplicates. An empty
     * request always passes, and requesting [A, C] against [A, B] fails.
     */
    public static id284993349 checkReports(List<id142006137> reportsToExport,
                                                List<id142006137> allowed) {
        id284993349 res = id284993349.id1986286646();
        if(!allowed.containsAll(reportsToExport)){
            res = id284993349.id142006137(id1986286646("scheduling.invalid_reports"));
        }
        return res;
    }

    /**
     * Uses the same containsAll rule as checkReports, but with its own bulk-export message.
     */
    public static id284993349 checkBulkExports(List<id142006137> exportsToPerform,
                                                    List<id142006137> allowed) {
        id284993349 res = id284993349.id1986286646();
        if(!allowed.containsAll(exportsToPerform)){
            res = id284993349.id142006137(id1986286646("scheduling.invalid_bulk_exports"));
        }
        return res;
    }

    /**
     * Uses the same containsAll rule again, applied to tab exports.
     */
    public static id284993349 checkTabExports(List<id762949364> exportsToPerform,
                                                   List<id762949364> allowed) {
        id284993349 res = id284993349.id1986286646();
        if(!allowed.containsAll(exportsToPerform)){
            res = id284993349.id142006137(id1986286646("scheduling.invalid_tab_exports"));
        }
        return res;
    }

    /**
     * Only the count is checked: an empty list fails, and any non-empty list passes whatever its
     * contents.
     */
    public static id284993349 checkCustomSummary(ObservableList<uk.co.mivotor.seospider.scheduler.c.id1986286646> cs){
        if(cs.isEmpty()){
            return id284993349.id142006137(id1986286646("exports.export_custom_summary_no_columns"));
        }
        return id284993349.id1986286646();
    }

}
