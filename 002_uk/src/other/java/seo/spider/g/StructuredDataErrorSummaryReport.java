/*
 * Writes a summary of structured data issues: a header row, then one row per issue key with name,
 * format, validation type, severity, number affected, message and a sample URL. Pages from four
 * structured data filter lists are merged into one set. Each page is handed to a multi-threaded
 * worker in buildSummary. The worker checks the page's validation items against the structured
 * data configuration and records each remaining issue in a concurrent map keyed by issue. That map
 * is shared by all the worker tasks.
 */
package seo.spider.g;

import seo.spider.reports.LinkEntry;
import seo.spider.reports.BaseReport;
import seo.spider.reports.ReportEntry;
import seo.spider.reports.ReportKey;
import seo.spider.reports.SpiderReportContext;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;

/**
 * Summary of structured data validation errors and warnings, with the number of affected pages and a sample affected URL for each issue.
 */
public final class StructuredDataErrorSummaryReport extends BaseReport {

    public StructuredDataErrorSummaryReport(final SpiderReportContext context) {
        super("Structured Data Validation Errors & Warnings Summary Report", context);
    }

    @Override
    protected final void writeBody(final uk.co.mivotor.utils.export.ReportWriter writer) {
        // headers
        final List<String> headersSummary = Arrays.asList(
                uk.co.mivotor.seospider.i18n.Messages.translate("report.structured_data_error_summary.heading.name"),
                uk.co.mivotor.seospider.i18n.Messages.translate("report.structured_data_error_summary.heading.format"),
                uk.co.mivotor.seospider.i18n.Messages.translate("report.structured_data_error_summary.heading.validation_type"),
                uk.co.mivotor.seospider.i18n.Messages.translate("report.structured_data_error_summary.heading.issue_severity"),
                uk.co.mivotor.seospider.i18n.Messages.translate("report.structured_data_error_summary.heading.no_affected"),
                uk.co.mivotor.seospider.i18n.Messages.translate("report.structured_data_error_summary.heading.issue_message"),
                uk.co.mivotor.seospider.i18n.Messages.translate("report.structured_data_error_summary.heading.sample_affected"));
        writer.writeRow(headersSummary);
        id185793919(writer);

        // collect the pages of each structured data filter
        final uk.co.mivotor.seospider.urllist.UrlListView elements4 = id185793919_2.id1986286646(uk.co.mivotor.seospider.filters.StructuredDataFilter.defaultGroup);
        final uk.co.mivotor.seospider.urllist.UrlListView elements5 = id185793919_2.id1986286646(uk.co.mivotor.seospider.filters.StructuredDataFilter.id);
        final uk.co.mivotor.seospider.urllist.UrlListView elements6 = id185793919_2.id1986286646(uk.co.mivotor.seospider.filters.StructuredDataFilter.alternateGroup);
        final uk.co.mivotor.seospider.urllist.UrlListView elements7 = id185793919_2.id1986286646(uk.co.mivotor.seospider.filters.StructuredDataFilter.id234677204);
        // A set, so a page that appears in several of the four lists is analysed once, as judged
        // by AbstractLink equality.
        Set<uk.co.mivotor.seospider.data.AbstractLink> elements = new HashSet<>();
        elements.addAll(elements4.urls());
        elements.addAll(elements5.urls());
        elements.addAll(elements6.urls());
        elements.addAll(elements7.urls());

        // analyse ...
        final Map<ReportKey, LinkEntry> summary = buildSummary(elements);

        // Rows come out in the map's iteration order; the summary is not sorted.
        for (Map.Entry<ReportKey, LinkEntry> entry : summary.entrySet()) {
            final ReportKey error = entry.getKey();
            final LinkEntry counts = entry.getValue();

            // The count and sample URL are read from the entry that the worker tasks built up.
            int count = counts.id142006137();
            String url = counts.id1986286646();

            writer.id142006137(Arrays.asList(
                    error.id1986286646(), error.id142006137(), error.id185793919(), error.id406866189(), count, error.id(), url));
            id185793919(writer);

            id185793919(writer);
        }
    }

    private Map<ReportKey, LinkEntry> buildSummary(final Set<uk.co.mivotor.seospider.data.AbstractLink> elements) {
        // A property object holds the counter because a local int cannot be changed inside the
        // lambda; it starts at 0.
        IntegerProperty i = new SimpleIntegerProperty();
        final int total = elements.size();

        // A ConcurrentHashMap because tasks for different pages may add to it at the same time.
        final ConcurrentMap<ReportKey, LinkEntry> results = new ConcurrentHashMap<>();
        try (uk.co.mivotor.util.MultiThreadedWorker executor = new uk.co.mivotor.util.MultiThreadedWorker()) {
            for (final uk.co.mivotor.seospider.data.AbstractLink element : elements) {
                executor.id1986286646(() -> {
                    Optional<uk.co.mivotor.seospider.structured.data.raw.RawStructuredData> oValidation;
                    // A page with no raw structured data adds nothing to the map but still
                    // advances progress in the second lambda.
                    if ((oValidation = element.id2070281971()).isPresent()) {
                        final var items = oValidation.get().id499292051();

                        // filter the issues against the structured data configuration
                        final var allowedElements = uk.co.mivotor.seospider.structured.data.c.id234677204.id142006137(items,
                            id185793919_2.id().id1432038781().id1248119542());

                        // aggregate results
                        allowedElements.forEach(error -> error.id1986286646(new uk.co.mivotor.seospider.structured.data.a.b.id1986286646(
                            error.id1986286646().toString(), results, element.id1193039905())));
                    }
                }, () -> {
                    // The counter is read before it is increased, so updates report from 0 up to
                    // total - 1.
                    seo.spider.spider.TaskUpdate progress = new seo.spider.spider.TaskUpdate(id142006137_2, i.get(), total);
                    id185793919_2.id185793919().id1986286646(progress);

                    i.set(i.get() + 1);
                });
            }
        }

        // Returned after the try block has closed the worker.
        return results;
    }

}
