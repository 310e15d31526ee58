/*
 * Builds a summary of structured data validation issues. URLs flagged by the validation error,
 * Google error, validation warning and Google warning filters are merged, and each one's
 * structured data is validated on worker threads. TripleCollector visitors then tally issues into
 * a shared map keyed by ReportKey. Each map entry becomes one row of key fields, tally count and
 * tally name, followed by two blank rows. createFinalTask returns an invalid result with a
 * translated message unless structured data extraction is enabled.
 */
package seo.spider.reports;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;

import uk.co.mivotor.seospider.filters.StructuredDataFilter;
import seo.spider.spider.TaskUpdate;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.structured.data.nodes.visitor.TripleCollector;
import uk.co.mivotor.seospider.structured.data.schema.StructuredDataProcessor;
import uk.co.mivotor.util.MultiThreadedWorker;
import uk.co.mivotor.utils.export.ReportWriter;
import uk.co.mivotor.utils.utils.ValidationResult;

public final class StructuredDataErrorSummaryReport extends BaseReport {

    public StructuredDataErrorSummaryReport(final SpiderReportContext reportContext) {
        super("Structured Data Validation Errors & Warnings Summary Report", reportContext);
    }

    @Override
    protected final void writeBody(final ReportWriter writer) {

        // Seven headings; each appended row below supplies its values in this same order.
        writer.writeRow(
                Arrays.asList(
                        Messages.translate("report.structured_data_error_summary.heading.name"),
                        Messages.translate("report.structured_data_error_summary.heading.format"),
                        Messages.translate("report.structured_data_error_summary.heading.validation_type"),
                        Messages.translate("report.structured_data_error_summary.heading.issue_severity"),
                        Messages.translate("report.structured_data_error_summary.heading.no_affected"),
                        Messages.translate("report.structured_data_error_summary.heading.issue_message"),
                        Messages.translate("report.structured_data_error_summary.heading.sample_affected")));
        writer.writeBlankRow();

        UrlListView errors
                = context.getFilteredItems(StructuredDataFilter.validationErrors);
        UrlListView googleErrors = context.getFilteredItems(
                StructuredDataFilter.googleValidationErrors);
        UrlListView warnings =
                context.getFilteredItems(StructuredDataFilter.validationWarnings);
        UrlListView googleWarnings = context.getFilteredItems(
                StructuredDataFilter.googleValidationWarnings);

        // A HashSet drops URLs equal under AbstractLink's equals, so a URL listed by several
        // filters, for example both an error and a Google warning, is validated only once.
        var toCheck = new HashSet<AbstractLink>();
        toCheck.addAll(errors.urls());
        toCheck.addAll(googleErrors.urls());
        toCheck.addAll(warnings.urls());
        toCheck.addAll(googleWarnings.urls());

        // Entries come back from a ConcurrentHashMap, whose iteration order is unspecified, so the
        // order of issue rows can differ between runs.
        var totals = collectIssues(toCheck);
        for (var entry : totals.entrySet()) {
            var key = entry.getKey();
            var total = entry.getValue();
            // The last two cells are the tally's count under the affected heading and its name
            // under the sample heading.
            writer.appendRow(
                    Arrays.asList(
                            key.getName(),
                            key.getType(),
                            key.getPriority(),
                            key.getCategory(),
                            total.getCount(),
                            key.getDetail(),
                            total.getName()
                    )
            );
            writer.writeBlankRow();
            writer.writeBlankRow();
        }
    }

    /**
     * Submits one task per URL, each with a work callback and a progress callback. The map is
     * returned only after the try-with-resources block has closed the worker.
     */
    private Map<ReportKey, Tally> collectIssues(
            final Set<AbstractLink> list) {

        // Shared by every progress callback. It is read for the update before it is incremented,
        // so callbacks run one after another on 4 URLs report 0, 1, 2 and 3 of 4.
        IntegerProperty counter = new SimpleIntegerProperty();
        final int size = list.size();
        // A concurrent map, because every task's TripleCollector writes into this single map from
        // its own thread.
        final var collector = new ConcurrentHashMap<ReportKey, Tally>();

        try (var executor = new MultiThreadedWorker()) {
            for (var entry : list) {
                executor.submit(
                        () -> {
                            var document = entry.getStructuredData();
                            // URLs without structured data add nothing to the totals.
                            if (document.isPresent()) {
                                var structuredData = document.get().getDocuments();
                                // Validation follows the structured data settings of the crawl's
                                // spider config.
                                var rules = StructuredDataProcessor.processRaw(structuredData,
                                        context.getResults().getSpiderConfig().getStructuredDataConfig());
                                // Each rule result is visited by a new collector tagged with that
                                // result's format name and the page URL, so tallies can record
                                // where an issue occurred.
                                rules.forEach(k -> k.accept(new TripleCollector(
                                        k.getFormat().toString(),
                                        collector, entry.getUrl())));
                            }
                        },
                        () -> {
                            var update = new TaskUpdate(
                                    jobName, counter.get(), size);
                            context.getProgressListener().visit(update);
                            counter.set(counter.get() + 1);
                        }
                );
            }
        }

        return collector;
    }

    @Override
    protected final ValidationResult createFinalTask() {
        // Reports invalid with a translated reason when structured data extraction is not enabled.
        return context.getResults().getSpiderConfig().getStructuredDataConfig().hasExtractionEnabled()
                ? ValidationResult.valid()
                : ValidationResult.invalid(Messages.translate("report.structured_data.not_configured"));
    }
}
