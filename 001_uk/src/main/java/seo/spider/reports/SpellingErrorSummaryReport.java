/*
 * Writes, for a segment, one row per language error from the crawl statistics: the error text, its
 * category, how often it occurs, how many URLs it affects, their share of the segment total,
 * detail and a sample URL. Rows follow a header row, are sorted by affected-URL count, and a
 * progress update is sent after each row. createFinalTask refuses the export unless spelling or
 * grammar checking is enabled in the crawl's LanguageTool settings.
 */
package seo.spider.reports;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.text.StringEscapeUtils;

import seo.spider.config.LanguageToolConfig;
import seo.spider.config.SegmentInfo;
import seo.spider.spider.TaskUpdate;
import uk.co.mivotor.seospider.stats.TopLanguageErrorsData;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.ValidationResult;

public final class SpellingErrorSummaryReport extends ReportWriter<SpiderReportContext> {

    public SpellingErrorSummaryReport(SpiderReportContext context) {
        super(
                Messages.translate("menu.bulkexport.content.spelling_errors_summary"),
                context);
    }

    @Override
    protected final void writeSegment(
            SegmentInfo segment,
            uk.co.mivotor.utils.export.ReportWriter writer) {
        // Seven headings, in the same order as the seven values appended for each error.
        writer.writeRow(
                Arrays.asList(
                        Messages.translate(
                                "report.language_error_summary.heading.error"),
                        Messages.translate(
                                "report.language_error_summary.heading.error_type"),
                        Messages.translate(
                                "report.language_error_summary.heading.error_count"),
                        Messages.translate(
                                "report.language_error_summary.heading.urls_affected"),
                        Messages.translate(
                                "report.language_error_summary.heading.coverage"),
                        Messages.translate(
                                "report.language_error_summary.heading." +
                                        "error_detail"),
                        Messages.translate(
                                "report.language_error_summary.heading." +
                                        "sample_url")));
        // checkCancelled runs once, after the header and before any row; the loop does not call it
        // again.
        checkCancelled(writer);
        // Errors come from the stats for the results' current segment count.
        List<TopLanguageErrorsData> errors =
                context.getReportData()
                        .getStats()
                        .getSegmentDetails(
                                context
                                        .getResults()
                                        .getSegmentCount());
        // Sorted in place in ascending order of affected URLs, so the least widespread errors come
        // first; Collections.sort is stable, so ties keep the order the stats returned.
        Collections.sort(errors, SpellingErrorSummaryReport::compareBySortOrder);
        var done = 0;
        var total = errors.size();
        for (var error : errors) {
            // Free text is CSV-escaped with Commons Text: values holding commas, quotes or line
            // breaks are quoted and inner quotes doubled, while category, counts and URL are
            // written as they are.
            var text =
                    StringEscapeUtils.escapeCsv(
                            error.getText());
            var category = error.getCategory().getDescription();
            var errorCount = Integer.toString(error.getErrorCount());
            var urlsAffected = Integer.toString(error.getUrlsAffected());
            // Coverage is the integer urlsAffectedPercent of the segment total, which is looked up
            // again for every row.
            writer.appendRow(
                    List.of(
                            text,
                            category,
                            errorCount,
                            urlsAffected,
                            Integer.toString(
                                    error.urlsAffectedPercent(
                                            context
                                                    .getReportData()
                                                    .getStats()
                                                    .getSegmentTotal(
                                                            context
                                                                    .getResults()
                                                                    .getSegmentCount()))),
                            StringEscapeUtils.escapeCsv(
                                    error.getDetail()),
                            error.getSampleEncodedUrl()));
            // done is incremented before the update is built, so with 4 errors the listener sees
            // 1/4, 2/4, 3/4 and 4/4.
            var update =
                    new TaskUpdate(this.jobName, ++done, total);
            context.getProgressListener().visit(update);
        }
    }

    @Override
    protected final ValidationResult createFinalTask() {
        ValidationResult result;
        LanguageToolConfig config;

        // config is assigned inside the condition; when grammar checking is on, the spell-check
        // test is skipped by short-circuit and the result is valid.
        if ((config = context.getResults().getSpiderConfig().getLanguageToolConfig())
                .isGrammarCheckEnabled() || config.isSpellCheckEnabled()) {
            result = ValidationResult.valid();
        } else {
            result =
                    ValidationResult.invalid(
                            Messages.translate(
                                    "report.language_errors.not_configured"));
        }

        return result;
    }

    /**
     * Ascending by URLs affected; Integer.compare cannot overflow the way a subtraction could. For
     * example 5 against 12 gives a negative result, placing the 5-URL error first.
     */
    private static int compareBySortOrder(
            TopLanguageErrorsData first,
            TopLanguageErrorsData second) {
        return Integer.compare(first.getUrlsAffected(), second.getUrlsAffected());
    }
}
