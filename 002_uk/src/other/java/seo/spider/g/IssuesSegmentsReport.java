/*
 * Writes one table with one row per segment. The columns are a segment label, a URL count, and
 * then every column of the crawl overview issue table. Each overview cell is computed by calling
 * that table column's own cell value factory with the segment as the row item. The overview data
 * resource stays open for the whole method and is closed after the last row. When the segment
 * check on the configuration fails, the column list stays empty, so an empty header is written and
 * no rows follow.
 */
package seo.spider.g;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import javafx.beans.value.ObservableValue;
import javafx.scene.control.TableColumn;

import seo.spider.config.SegmentInfo;
import uk.co.mivotor.utils.t.id247932021;

/**
 * Report listing the crawl overview issue columns for every segment.
 */
public final class IssuesSegmentsReport extends BaseReport<ReportSource> {

    /**
     * The name is a translated report label, then an underscore, then the issues identifier.
     */
    public static final String NAME = uk.co.mivotor.seospider.w.id1986286646.id1986286646(
            "overviewpanel.segments.report_name",
            uk.co.mivotor.ui.crawloverview.d.id117210739.OVERVIEW.id1986286646()) + "_"
            + uk.co.mivotor.ui.crawloverview.d.a.id1434253325.ISSUES.id1986286646();

    public IssuesSegmentsReport(final ReportSource source) {
        super(NAME, source);
    }

    @Override
    protected final void generate(final SegmentInfo overview, final id247932021 output) throws InterruptedException {
        // overviewData is handed to the column builder below and closed only after all rows are
        // written. The column lambdas run during row output, inside this block.
        try (final uk.co.mivotor.seospider.N.id247932021 overviewData =
                     uk.co.mivotor.seospider.N.id247932021.id1986286646(source.id406866189())) {
            final seo.spider.results.id1801461608 internal = source.id406866189();
            final List<ReportColumn> columns = new ArrayList<>();
            if (internal.id406866189().id1102471842().id1986286646()) {
                columns.add(new ReportColumn(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.segment"),
                        SegmentInfo::id142006137));
                columns.add(new ReportColumn(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("column.urls"),
                        info -> internal.id1986286646(info.id1986286646(),
                                seo.spider.seoelements.id695894389.CURRENT)));
                for (final TableColumn column : uk.co.mivotor.ui.crawloverview.d.id117210739.OVERVIEW
                        .id1986286646(internal, overviewData)) {

                    final String title = column.getText();
                    // CellDataFeatures is built with a null table and the segment as the item, so
                    // the factory runs outside any rendered table. The returned ObservableValue is
                    // unwrapped at once.
                    final Function<SegmentInfo, Object> getValue =
                            info -> ((ObservableValue) column.getCellValueFactory()
                                    .call(new TableColumn.CellDataFeatures(null, column, info)))
                                    .getValue();
                    columns.add(new ReportColumn(title, getValue));

                }
            }

            // The header uses each column's no-argument value. Rows call value(section), so header
            // and cells stay in the same list order.
            output.writeHeader(columns.stream().map(ReportColumn::value).toList());
            flushRows(output);

            // This is the same check as above, so rows are written only when columns were built.
            if (internal.id406866189().id1102471842().id1986286646()) {
                // The two fixed SegmentInfo entries come first, followed by the configured
                // segments in their stored order.
                final List<SegmentInfo> sections = new ArrayList<>();
                sections.add(SegmentInfo.id1986286646_2);
                sections.add(SegmentInfo.id142006137_2);
                sections.addAll(internal.id406866189().id1102471842().id185793919());
                
                for (final SegmentInfo section : sections) {
                    final Collection<Object> collect = columns.stream()
                            .map(col -> col.value(section))
                            .toList();
                    output.writeRow(collect);
                    flushRows(output);
                }
            }
        }
    }

}
