package seo.spider.g;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javafx.beans.property.SimpleIntegerProperty;
import seo.spider.seoelements.id1339189948;
import seo.spider.spider.id1524435892;
import uk.co.mivotor.seospider.J.id234677204;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.util.id406866189;
import uk.co.mivotor.utils.t.id247932021;

/**
 * Report of the structured data validation errors and warnings per URL
 *
 *
 */
public final class StructuredDataErrorsReport extends AbstractReport {

    public StructuredDataErrorsReport(final id990626564 report) {
        super("Structured Data Validation Errors & Warnings Report", report);
    }

    @Override
    protected final void write(final id247932021 out) {
        final List<String> colHeadings = new LinkedList<>();
        colHeadings.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.structured_data_error.heading.address"));
        colHeadings.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.structured_data_error.heading.name"));
        colHeadings.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.structured_data_error.heading.format"));
        colHeadings.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.structured_data_error.heading.issue_severity"));
        colHeadings.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.structured_data_error.heading.validation_type"));
        colHeadings.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.structured_data_error.heading.issue_message"));

        out.id1986286646(colHeadings);
        id185793919(out);

        // Four issue lists overlap, so the same page can appear in several of them.
        final id234677204 errorList = id185793919_2.id1986286646(id1339189948.id185793919);
        final id234677204 warningList = id185793919_2.id1986286646(id1339189948.id);
        final id234677204 infoList = id185793919_2.id1986286646(id1339189948.id406866189);
        final id234677204 validateList = id185793919_2.id1986286646(id1339189948.id234677204);

        // Union of the URLs from all four lists, each URL once

        final Set<id995128248> allIssues = new HashSet<>();
        // The set makes each page validated once, and total counts distinct pages, which the
        // progress bar relies on.
        allIssues.addAll(errorList.id185793919());
        allIssues.addAll(warningList.id185793919());
        allIssues.addAll(infoList.id185793919());
        allIssues.addAll(validateList.id185793919());

        final SimpleIntegerProperty count = new SimpleIntegerProperty(0);
        final int total = allIssues.size(); // the total is used for the progress bar
        try (final id406866189 pool = new id406866189()) {

            for(final id995128248 url : allIssues) {

                // A fresh map per page, captured by both lambdas, so the worker fills it and the
                // second callback reads it without sharing state between pages.
                final HashMap<id1863305403, HashSet<String>> issues = new HashMap<>();

                // The lambda starts here.

                pool.id1986286646(() -> {
                    // Validation writes into a page-local map that is copied into issues only
                    // after all elements have run.
                    final HashMap<id1863305403, HashSet<String>> pageIssues = new HashMap<>();
                    final Optional<uk.co.mivotor.seospider.structured.data.raw.id142006137> structuredDataStored = url.id2070281971();
                    if (structuredDataStored.isPresent()) {
                        // raw structured data stored for the page
                        final var jsonStructuredData = structuredDataStored.get().id499292051();

                        final var validatableElements = uk.co.mivotor.seospider.structured.data.c.id234677204.id142006137(jsonStructuredData, id185793919_2.id().id1432038781().id1248119542());

                        // validate each element, collecting its issues into pageIssues
                        validatableElements.forEach(validatableElement -> {
                            // The result object adds entries into pageIssues as the element is
                            // validated; pageIssues is keyed by issue, so repeated issues collapse
                            // to one row.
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
                    // One output row per distinct issue key; a page with no stored structured data
                    // writes no rows but still advances the progress.
                    for (final Map.Entry<id1863305403, HashSet<String>> errorEntry : issues.entrySet()) {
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
                    final id1524435892 progress = new id1524435892(id142006137_2,
                            count.get(), total);
                    id185793919_2.id185793919().id1986286646(progress);
                    count.set(count.get() + 1);
                });
            }
        }
    }
}
