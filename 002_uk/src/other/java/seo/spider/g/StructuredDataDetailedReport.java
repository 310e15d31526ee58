/*
 * Writes a table of structured data rows for every distinct link found under the given filter
 * keys. The header has six fixed columns followed by ten numbered groups of validation type,
 * severity and issue. For each link a MultiThreadedWorker gets two tasks: one fills a per-link
 * list through addDetails using the shared structuredData object, and the other writes that list
 * as rows and reports progress. indexProperty counts links written and feeds the progress updates.
 */
package seo.spider.g;

import seo.spider.reports.BaseReport;
import seo.spider.reports.SpiderReportContext;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;

import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.AbstractLink;

public final class StructuredDataDetailedReport extends BaseReport {

    private final List<SeoElementFilterKey> filterKeys;

    /**
     * One instance serves every link's addDetails call, so it is shared by all collection tasks.
     */
    private final uk.co.mivotor.seospider.structured.data.c.id structuredData;

    public StructuredDataDetailedReport(SpiderReportContext reportContext, List<SeoElementFilterKey> filterKeys) {
        // The title uses the first key's id1986286646(), and an empty key list makes getFirst
        // throw NoSuchElementException.
        super(title(filterKeys.getFirst().id1986286646()), reportContext);
        this.filterKeys = filterKeys;
        this.structuredData = new uk.co.mivotor.seospider.structured.data.c.id();
    }

    public static String title(String name) {
        return uk.co.mivotor.seospider.i18n.Messages.translate("menu.bulkexport.structured_data.detailed_report", name);
    }

    @Override
    protected final void writeBody(uk.co.mivotor.utils.export.ReportWriter writer) {
        final List<String> headerLine = new LinkedList<>();
        headerLine.add(uk.co.mivotor.seospider.i18n.Messages.translate("report.structured_data_detailed.heading.url"));
        headerLine.add(uk.co.mivotor.seospider.i18n.Messages.translate("report.structured_data_detailed.heading.subject"));
        headerLine.add(uk.co.mivotor.seospider.i18n.Messages.translate("report.structured_data_detailed.heading.predicate"));
        headerLine.add(uk.co.mivotor.seospider.i18n.Messages.translate("report.structured_data_detailed.heading.object"));
        headerLine.add(uk.co.mivotor.seospider.i18n.Messages.translate("report.structured_data_detailed.heading.errors"));
        headerLine.add(uk.co.mivotor.seospider.i18n.Messages.translate("report.structured_data_detailed.heading.warnings"));

        // Ten groups of three columns plus the six fixed ones give 36 header columns, and
        // writeRows adds the same 36 values per row.
        for (int i = 1; i <= 10; i++) {
            headerLine.add(uk.co.mivotor.seospider.i18n.Messages.translate("report.structured_data_detailed.heading.validation_type", i));
            headerLine.add(uk.co.mivotor.seospider.i18n.Messages.translate("report.structured_data_detailed.heading.severity", i));
            headerLine.add(uk.co.mivotor.seospider.i18n.Messages.translate("report.structured_data_detailed.heading.issue", i));
        }

        writer.writeRow(headerLine);
        id185793919(writer);

        //all unique urls ready to process
        final Set<AbstractLink> urls = new HashSet<>();
        filterKeys.forEach(e -> addUrls(urls, e));

        // A property object is used as a counter because the lambdas below can only capture
        // effectively final variables.
        final IntegerProperty indexProperty = new SimpleIntegerProperty(0);
        final int totalCount = urls.size();

        //for each url the first task collects its rows, the second writes them and reports progress
        try (final uk.co.mivotor.util.MultiThreadedWorker closer = new uk.co.mivotor.util.MultiThreadedWorker()) {
            for (final AbstractLink url : urls) {
                // Each link has its own list, which the first task fills and the second task
                // reads, so links do not share row data.
                final List<seo.spider.ui.structureddata.StructuredDataDetails> details = new ArrayList<>();
                closer.id1986286646(() -> addDetails(url, details), () -> writeRows(writer, indexProperty, totalCount, details));
            }
        }
    }

    private void writeRows(uk.co.mivotor.utils.export.ReportWriter writer, IntegerProperty indexProperty, int totalCount,
            List<seo.spider.ui.structureddata.StructuredDataDetails> details) {
        for (seo.spider.ui.structureddata.StructuredDataDetails detail : details) {
            final List<String> dataRow = new ArrayList<>();
            dataRow.add(detail.id1986286646());
            dataRow.add(detail.id142006137());
            dataRow.add(detail.id185793919());
            dataRow.add(detail.id406866189());
            dataRow.add(detail.id());
            dataRow.add(detail.id234677204());

            for (int i = 1; i <= 10; i++) {
                // Header groups are numbered 1 to 10, while the detail accessors take indexes 0 to
                // 9.
                final int index = i - 1;
                dataRow.add(detail.id1986286646(index));
                dataRow.add(detail.id142006137(index));
                dataRow.add(detail.id185793919(index));
            }
            // The header is written with writeRow, while data rows use appendRow.
            writer.appendRow(dataRow);
        }

        // Progress is reported before the counter moves on, so with 4 links the updates read 0, 1,
        // 2 and 3 of 4.
        final seo.spider.spider.TaskUpdate progress = new seo.spider.spider.TaskUpdate(id142006137_2, indexProperty.get(), totalCount);
        id185793919_2.id185793919().id1986286646(progress);
        indexProperty.set(indexProperty.get() + 1);
    }

    private void addDetails(AbstractLink url, List<seo.spider.ui.structureddata.StructuredDataDetails> details) {
        uk.co.mivotor.seospider.structured.data.c.id406866189.id1986286646(url, structuredData.id1986286646(url), details);
    }

    private void addUrls(Set<AbstractLink> urls, SeoElementFilterKey key) {
        // Adds every link from id185793919_2.id1986286646(key).id185793919(), and duplicates merge
        // in the set.
        urls.addAll(id185793919_2.id1986286646(key).id185793919());
    }
}
