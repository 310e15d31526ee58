/*
 * Writes a detailed structured data report for all the URLs of several filters combined, titled
 * after the first filter's localized name. Each URL's structured data is rendered into detail
 * records as a task on a multi-threaded worker. A completion callback then turns each record into
 * a row: six fixed columns plus ten groups of validation type, severity and issue, matching the
 * header. createFinalTask accepts the report only when structured data extraction is enabled.
 */
package seo.spider.reports;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javafx.beans.property.SimpleIntegerProperty;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.spider.TaskUpdate;
import seo.spider.ui.structureddata.StructuredDataDetails;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.structured.data.schema.StructuredDataCache;
import uk.co.mivotor.seospider.structured.data.rdf.StructuredDataRenderer;
import uk.co.mivotor.util.MultiThreadedWorker;
import uk.co.mivotor.util.Task2;
import uk.co.mivotor.util.Worker;
import uk.co.mivotor.utils.utils.ValidationResult;
import uk.co.mivotor.utils.export.ReportWriter;

/**
 * Generates a Structured Data related report
 */
public final class StructuredDataDetailedReport extends BaseReport {

    private final List<SeoElementFilterKey> filterKeys;

    /**
     * One cache shared by every render task this report submits.
     */
    private final StructuredDataCache extractor;

    public StructuredDataDetailedReport(SpiderReportContext context, List<SeoElementFilterKey> filters) {
        // filters must not be empty, because getFirst on an empty list throws
        // NoSuchElementException.
        super(localizedTitle(filters.getFirst().getLocalizedName()), context);
        this.filterKeys = filters;
        this.extractor = new StructuredDataCache();
    }

    public static String localizedTitle(String key) {
        return Messages.translate("menu.bulkexport.structured_data.detailed_report", key);
    }

    @Override
    protected final void writeBody(ReportWriter writer) {
        writer.writeRow(makeHeader());
        checkCancelled(writer);
        // A HashSet merges the filters' results, so a link that is equal across filters is
        // rendered once; row order is not tied to filter order.
        Set<AbstractLink> links = new HashSet<>();
        filterKeys.forEach((key -> links.addAll((this.context.getFilteredItems(key)).urls())));
        // A mutable holder, because the completion lambdas cannot assign to a captured local int.
        SimpleIntegerProperty rendered = new SimpleIntegerProperty(0);
        int count = links.size();
        try (Worker wk = new MultiThreadedWorker()) {
            for (AbstractLink link : links) {
                // Each link gets its own details list; its task fills the list and its done
                // callback reads it.
                ArrayList<StructuredDataDetails> details = new ArrayList<>();
                Task2 task = () -> {
                    StructuredDataRenderer.render(link, this.extractor.getStructuredData(link), details);
                };
                Task2 done = () -> {
                    for (StructuredDataDetails detail : details) {
                        List<String> row = new ArrayList<>();
                        row.add(detail.getUrl());
                        row.add(detail.getSubject());
                        row.add(detail.getPredicate());
                        row.add(detail.getObject());
                        row.add(detail.getErrors());
                        row.add(detail.getWarnings());

                        // Ten issue slots with indexes 0 to 9; i runs from 1 to 10 to match the
                        // 1-based header numbers, so i=1 reads index 0 under heading 1.
                        for (int i = 1; i <= 10; ++i) {
                            int idx = i - 1;
                            row.add(detail.getIssueValidationType(idx));
                            row.add(detail.getIssueSeverity(idx));
                            row.add(detail.getIssueDetails(idx));
                        }

                        writer.appendRow(row);
                    }

                    // Progress is sent before the counter goes up, so the first completed link
                    // reports 0 of count and the last reports count-1 of count.
                    TaskUpdate update = new TaskUpdate(this.jobName, rendered.get(), count);
                    this.context.getProgressListener().visit(update);
                    rendered.set(rendered.get() + 1);
                };
                wk.submit(task, done);
            }
        }
    }

    private List<String> makeHeader() {
        // Six fixed headings plus three for each of ten issue slots makes 36 columns, the same
        // number every data row receives.
        List<String> row = new LinkedList<>();
        row.add(Messages.translate("report.structured_data_detailed.heading.url"));
        row.add(Messages.translate("report.structured_data_detailed.heading.subject"));
        row.add(Messages.translate("report.structured_data_detailed.heading.predicate"));
        row.add(Messages.translate("report.structured_data_detailed.heading.object"));
        row.add(Messages.translate("report.structured_data_detailed.heading.errors"));
        row.add(Messages.translate("report.structured_data_detailed.heading.warnings"));

        for (int i = 1; i <= 10; ++i) {
            row.add(Messages.translate("report.structured_data_detailed.heading.validation_type", i));
            row.add(Messages.translate("report.structured_data_detailed.heading.severity", i));
            row.add(Messages.translate("report.structured_data_detailed.heading.issue", i));
        }

        return row;
    }

    @Override
    protected final ValidationResult createFinalTask() {
        ValidationResult result;
        // Without extraction enabled, the report is rejected with a translated message instead of
        // being written.
        if (this.context.getResults().getSpiderConfig().getStructuredDataConfig().hasExtractionEnabled()) {
            result = ValidationResult.valid();
        } else {
            result = ValidationResult.invalid(Messages.translate("report.structured_data.not_configured"));
        }

        return result;
    }
}
