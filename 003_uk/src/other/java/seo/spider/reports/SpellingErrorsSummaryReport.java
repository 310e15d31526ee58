/*
 * Writes a summary table of the top language errors for the current config version. It writes a
 * translated seven-column header, then one row per error sorted by URLs affected, and publishes
 * progress after each row. The error text and detail are CSV-escaped. Coverage is computed for
 * each error against the total URL count for the same config version.
 */
package seo.spider.reports;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.text.StringEscapeUtils;

import seo.spider.config.SegmentInfo;
import seo.spider.spider.SpiderTaskUpdate;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.results.TopLanguageError;
import uk.co.mivotor.utils.export.ReportWriter;

public final class SpellingErrorsSummaryReport
        extends seo.spider.reports.ReportWriter<ReportContext> {
    
    public SpellingErrorsSummaryReport(ReportContext context) {
        super(Messages.translate("menu.bulkexport.content.spelling_errors_summary"),
                context);
    }

    @Override
    protected final void writeSegment(SegmentInfo segments,
            ReportWriter writer) {
        writer.writeRow(Arrays.asList(
                Messages.translate("report.language_error_summary.heading.error"),
                Messages.translate("report.language_error_summary.heading.error_type"),
                Messages.translate("report.language_error_summary.heading.error_count"),
                Messages.translate("report.language_error_summary.heading.urls_affected"),
                Messages.translate("report.language_error_summary.heading.coverage"),
                Messages.translate("report.language_error_summary.heading.error_detail"),
                Messages.translate("report.language_error_summary.heading.sample_url")));

        checkCancelled(writer);

        // The progress listener's config version picks which analysed error set is used, and the
        // same version is used for the coverage total.
        List<TopLanguageError> errors = context.getResults()
                .getLanguage().getTopErrors(context.getProgressListener()
                        .getConfigVersion());

        // Sorts the returned list in place in ascending order, so errors affecting 2, 9 and 5 URLs
        // come out as 2, 5, 9.
        errors.sort(SpellingErrorsSummaryReport::compareByCount);

        int counter = 0;
        final int total = errors.size();

        for (TopLanguageError e : errors) {
            // escapeCsv wraps a value holding a comma, quote or line break in quotes, e.g. a,b
            // becomes "a,b".
            String error = StringEscapeUtils.escapeCsv(e.getError());
            String errorType = e.getType().getName();
            String errorCount = Integer.toString(e.getErrorCount());
            String scale = Integer.toString(e.getUrlsAffected());
            // The total URL count is fetched again for every error.
            String coverage = Integer.toString(e.getCoverage(
                    context.getResults().getLanguage()
                            .getTotalUrls(
                                    context.getProgressListener().getConfigVersion())));
            String detail = StringEscapeUtils.escapeCsv(e.getDetail());
            String url = e.getSampleUrl();

            writer.appendRow(List.of(error, errorType, errorCount, scale,
                    coverage, detail, url));

            // Pre-increment makes the last update read total of total, e.g. 4 of 4.
            context.getProgressSink().publish(
                    new SpiderTaskUpdate(jobName, ++counter, total));
        }
    }

    /**
     * This compares the number of URLs affected, not the error count.
     */
    private static int compareByCount(TopLanguageError first,
            TopLanguageError second) {
        return Integer.compare(first.getUrlsAffected(), second.getUrlsAffected());
    }
}
