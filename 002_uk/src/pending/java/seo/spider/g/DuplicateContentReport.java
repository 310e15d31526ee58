package seo.spider.g;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Subclasses supply rows through writeBody; the header always has five columns, the second titled
 * with label.
 */
abstract class DuplicateContentReport extends id247932021 {

    private final String label;

    protected DuplicateContentReport(String reportName, id990626564 context, String label) {
        super(reportName, context);
        this.label = label;
    }

    @Override
    protected final void id1986286646(uk.co.mivotor.utils.t.id247932021 writer) {
        DuplicateContentReport report = this;
        List<String> header = new LinkedList();
        header.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.duplicate_content.address"));
        header.add(report.label);
        header.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.duplicate_content.similarity"));
        header.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.duplicate_content.indexability"));
        header.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.duplicate_content.indexability_status"));
        writer.id1986286646(header);
        id185793919(writer);
        // The body is written only after the header and the call before it.
        this.writeBody(writer);
    }

    abstract void writeBody(uk.co.mivotor.utils.t.id247932021 writer);

    /**
     * Each row holds five cells in the header's order, one row per list item in list order; an
     * empty list writes no rows.
     */
    static void addRows(uk.co.mivotor.utils.t.id247932021 writer, List<uk.co.mivotor.seospider.p.id185793919> list) {
        Iterator<uk.co.mivotor.seospider.p.id185793919> iterator = list.iterator();

        while (iterator.hasNext()) {
            uk.co.mivotor.seospider.p.id185793919 item = iterator.next();
            List<String> row = new ArrayList();
            row.add(item.id406866189());
            row.add(item.id());
            // String.valueOf turns this non-string value into the cell text.
            row.add(String.valueOf(item.id1986286646()));
            row.add(item.id234677204());
            row.add(item.id1434253325());
            writer.id142006137(row);
        }
    }
}
