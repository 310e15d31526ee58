/*
 * Writes one row per page and structured-data issue key. The heading row is written first. The
 * URLs from four filter lists are then merged into a set, so each page is processed once. For each
 * page, a worker task parses and validates the stored structured data into a per-page map. A
 * second callback then writes that page's rows and posts progress. The two callbacks share the
 * per-page issues map, so the writing callback relies on running after the validation callback for
 * the same URL.
 */
package seo.spider.g;

import seo.spider.reports.ReportExporter;
import seo.spider.reports.ReportKey;
import seo.spider.reports.SpiderReportContext;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javafx.beans.property.SimpleIntegerProperty;
import uk.co.mivotor.seospider.filters.StructuredDataFilter;
import seo.spider.spider.TaskUpdate;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.util.MultiThreadedWorker;
import uk.co.mivotor.utils.export.ReportWriter;

/**
 * Report of the structured data validation errors and warnings per URL
 *
 *
 */
public final class StructuredDataErrorsReport extends AbstractReport {

    public StructuredDataErrorsReport(final SpiderReportContext report) {
        super("Structured Data Validation Errors & Warnings Report", report);
    }

    @Override
    protected final void write(final ReportWriter out) {
        // Six headings, in the same order as the six values of each data line below.
        final List<String> colHeadings = new LinkedList<>();
        colHeadings.add(uk.co.mivotor.seospider.i18n.Messages.translate("report.structured_data_error.heading.address"));
        colHeadings.add(uk.co.mivotor.seospider.i18n.Messages.translate("report.structured_data_error.heading.name"));
        colHeadings.add(uk.co.mivotor.seospider.i18n.Messages.translate("report.structured_data_error.heading.format"));
        colHeadings.add(uk.co.mivotor.seospider.i18n.Messages.translate("report.structured_data_error.heading.issue_severity"));
        colHeadings.add(uk.co.mivotor.seospider.i18n.Messages.translate("report.structured_data_error.heading.validation_type"));
        colHeadings.add(uk.co.mivotor.seospider.i18n.Messages.translate("report.structured_data_error.heading.issue_message"));

        out.writeRow(colHeadings);
        // Called after the heading row and again after every data row.
        id185793919(out);

        final UrlListView errorList = id185793919_2.id1986286646(StructuredDataFilter.defaultGroup);
        final UrlListView warningList = id185793919_2.id1986286646(StructuredDataFilter.id);
        final UrlListView infoList = id185793919_2.id1986286646(StructuredDataFilter.alternateGroup);
        final UrlListView validateList = id185793919_2.id1986286646(StructuredDataFilter.id234677204);

        // Union of the URLs from all four lists, each URL once

        final Set<AbstractLink> allIssues = new HashSet<>();
        // Deduplicated by AbstractLink equality. For example, a URL on both the error and warning
        // lists is validated and written once, and URLs appear in unspecified order.
        allIssues.addAll(errorList.urls());
        allIssues.addAll(warningList.urls());
        allIssues.addAll(infoList.urls());
        allIssues.addAll(validateList.urls());

        // A mutable holder, because the lambdas can only capture effectively final locals; the
        // reference stays fixed while its value changes.
        final SimpleIntegerProperty count = new SimpleIntegerProperty(0);
        final int total = allIssues.size(); // the total is used for the progress bar
        // The pool is closed when the loop finishes or throws.
        try (final MultiThreadedWorker pool = new MultiThreadedWorker()) {

            for(final AbstractLink url : allIssues) {

                // A new map per URL, so one page's issues never appear in another page's rows.
                final HashMap<ReportKey, HashSet<String>> issues = new HashMap<>();

                // The lambda starts here.

                pool.id1986286646(() -> {
                    // Pages without stored raw data leave this map empty, so they add no rows but
                    // still advance the progress count.
                    final HashMap<ReportKey, HashSet<String>> pageIssues = new HashMap<>();
                    final Optional<uk.co.mivotor.seospider.structured.data.raw.RawStructuredData> structuredDataStored = url.id2070281971();
                    if (structuredDataStored.isPresent()) {
                        // raw structured data stored for the page
                        final var jsonStructuredData = structuredDataStored.get().id499292051();

                        // Parses the raw JSON into validatable elements, using a setting read from
                        // the report context.
                        final var validatableElements = uk.co.mivotor.seospider.structured.data.c.id234677204.id142006137(jsonStructuredData, id185793919_2.id().id1432038781().id1248119542());

                        // validate each element, collecting its issues into pageIssues
                        validatableElements.forEach(validatableElement -> {
                            // Every element of the page writes into the same pageIssues map, so
                            // issues from several elements accumulate under their ReportKey.
                            final uk.co.mivotor.seospider.structured.data.a.b.id1986286646 validationResult = new uk.co.mivotor.seospider.structured.data.a.b.id1986286646(
                                    validatableElement.id1986286646().toString(), pageIssues, url.id1193039905());
                            validatableElement.id1986286646(validationResult);
                        });
                    }

                    // pageIssues contains all the issues for the one particular page
                    issues.putAll(pageIssues);

                    // The lambda ends here.

                },
                () -> {
                    // iterates the error tracking structure
                    final String pageUrl = url.id1193039905();
                    // One line per ReportKey; only the key's fields are written, not the string
                    // sets stored as values.
                    for (final Map.Entry<ReportKey, HashSet<String>> errorEntry : issues.entrySet()) {
                        // here we have all the info we need for the report.
                        final List<String> line = List.of
                                                   (
                                                   pageUrl,
                                                   errorEntry.getKey().id1986286646(), // name
                                                   errorEntry.getKey().id142006137(),  // format
                                                   errorEntry.getKey().id406866189(), // severity
                                                   errorEntry.getKey().id185793919(), // validationType
                                                   errorEntry.getKey().id()
                                                   );
                        out.id142006137(line);
                        id185793919(out);
                    } // eof for
                    // Count the processed URLs
                    // to update the Progress Bar
                    final TaskUpdate progress = new TaskUpdate(id142006137_2,
                            count.get(), total);
                    // Progress is posted with the count before it is incremented. With 3 URLs, the
                    // updates read 0, 1 and 2 of 3.
                    id185793919_2.id185793919().id1986286646(progress);
                    count.set(count.get() + 1);
                });
            }
        }
    }
}
