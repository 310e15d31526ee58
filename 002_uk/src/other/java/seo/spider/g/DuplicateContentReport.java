/*
 * Base for duplicate-content exports. It writes a five-column header whose second column is a
 * label given by the subclass, and offers addRows to turn duplicate details into matching rows.
 */
package seo.spider.g;

import seo.spider.reports.BaseReport;
import seo.spider.reports.SpiderReportContext;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

abstract class DuplicateContentReport extends BaseReport {

    private final String label;

    protected DuplicateContentReport(String reportName, SpiderReportContext context, String label) {
        super(reportName, context);
        this.label = label;
    }

    @Override
    protected final void writeBody(uk.co.mivotor.utils.export.ReportWriter writer) {
        DuplicateContentReport report = this;
        List<String> header = new LinkedList();
        header.add(uk.co.mivotor.seospider.i18n.Messages.translate("report.duplicate_content.address"));
        header.add(report.label);
        header.add(uk.co.mivotor.seospider.i18n.Messages.translate("report.duplicate_content.similarity"));
        header.add(uk.co.mivotor.seospider.i18n.Messages.translate("report.duplicate_content.indexability"));
        header.add(uk.co.mivotor.seospider.i18n.Messages.translate("report.duplicate_content.indexability_status"));
        writer.writeRow(header);
        // The header goes out through writeRow and is followed by the writer step before any row
        // is appended.
        id185793919(writer);
        this.writeBody(writer);
    }

    abstract void writeBody(uk.co.mivotor.utils.export.ReportWriter writer);

    /**
     * Writes one row per item in list order, each with five values in the header's column order.
     * The similarity is turned into text with String.valueOf, and an empty list writes nothing.
     */
    static void addRows(uk.co.mivotor.utils.export.ReportWriter writer, List<uk.co.mivotor.seospider.duplicates.DuplicateContentDetails> list) {
        Iterator<uk.co.mivotor.seospider.duplicates.DuplicateContentDetails> iterator = list.iterator();

        while (iterator.hasNext()) {
            uk.co.mivotor.seospider.duplicates.DuplicateContentDetails item = iterator.next();
            List<String> row = new ArrayList();
            row.add(item.id406866189());
            row.add(item.id());
            row.add(String.valueOf(item.id1986286646()));
            row.add(item.id234677204());
            row.add(item.id1434253325());
            writer.appendRow(row);
        }
    }
}
