/*
 * Writes every link whose path type equals the one given to the constructor, one row per link,
 * grouped by the page the link was found on. Pages come from filter key id1986286646 in list
 * order. For each page, progress is reported as a 1-based position, and id185793919 is called once
 * after the page's links, whether or not any of them matched. Two segment columns appear in both
 * headings and rows only while id185793919_2.id247932021() is true.
 */
package seo.spider.g;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import seo.spider.config.SegmentInfo;

import uk.co.mivotor.seospider.data.LinkPathType;

final class PathTypeReport extends id1491090013<id990626564> {

    /**
     * Compared by identity against each link's id406866189(), and also written as the last cell of
     * every row through id1986286646().
     */
    private final LinkPathType pathType;

    PathTypeReport(String fileName, id990626564 spiderContext, LinkPathType pathType) {
        super(fileName, spiderContext);
        this.pathType = pathType;
    }

    @Override
    protected final void id1986286646(SegmentInfo segmentInfo, uk.co.mivotor.utils.t.id247932021 writer) {
        // Headings give six columns, or eight when id185793919_2.id247932021() is true. The row
        // code below tests the same flag at the same two positions, so each cell stays under its
        // heading.
        final List<String> headings = new LinkedList<>();
        headings.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.path_type.heading.type"));
        headings.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.path_type.heading.source"));
        if (id185793919_2.id247932021()) {
            headings.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.source_segments"));
        }
        headings.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.path_type.heading.destination"));
        if (id185793919_2.id247932021()) {
            headings.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.dest_segments"));
        }
        headings.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.path_type.heading.anchor_text"));
        headings.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.path_type.heading.alt_text"));
        headings.add(uk.co.mivotor.seospider.w.id1986286646.id1986286646("pathtype"));
        writer.id1986286646(headings);

        id185793919(writer);

        final List<uk.co.mivotor.seospider.data.id995128248> segmentPages = id185793919_2.id1986286646(seo.spider.seoelements.id823666721.id1986286646).id185793919();
        final int total = segmentPages.size();
        for (int i = 0; i < total; i++) {
            final uk.co.mivotor.seospider.data.id995128248 segmentPage = segmentPages.get(i);
            final seo.spider.spider.id1524435892 progressInfo = new seo.spider.spider.id1524435892(id142006137_2, i + 1, total);
            id185793919_2.id185793919().id1986286646(progressInfo);
            for (uk.co.mivotor.seospider.data.id117210739 link : segmentPage.id1730246999()) {
                if (link.id406866189() == pathType) {
                    final uk.co.mivotor.seospider.data.id1801461608 reportRow = uk.co.mivotor.seospider.data.id1801461608.id1986286646(link);
                    final List<String> rowData = new ArrayList<>();
                    rowData.add(reportRow.id1986286646());
                    rowData.add(reportRow.id234677204());
                    if (id185793919_2.id247932021()) {
                        rowData.add(uk.co.mivotor.seospider.M.id234677204.id1986286646(segmentPage));
                    }
                    rowData.add(reportRow.id1434253325());
                    if (id185793919_2.id247932021()) {
                        // Destination segments are found by looking up the link's id1434253325().
                        // When that lookup returns null, the cell is written as an empty string
                        // rather than dropped, which keeps the column count.
                        var linkedPage = id185793919_2.id1986286646(link.id1434253325());
                        rowData.add(linkedPage != null ? uk.co.mivotor.seospider.M.id234677204.id1986286646(linkedPage) : "");
                    }
                    rowData.add(reportRow.id945878610());
                    // id896187477() returns an Optional; an absent value becomes an empty string.
                    rowData.add(reportRow.id896187477().orElse(""));
                    rowData.add(pathType.id1986286646());

                    writer.id142006137(rowData);
                }
            }
            id185793919(writer);
        }
    }

}
