/*
 * Writes a table of PageSpeed results for a fixed list of crawled elements. The header is made
 * from the column names, each element's stored data is parsed into a PageSpeedResponse, and the
 * supplied RowWriter turns each parsed response into cells. Progress is published once per
 * element, before parsing.
 */
package seo.spider.reports;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import seo.spider.config.SegmentInfo;
import seo.spider.spider.SpiderTaskUpdate;
import seo.spider.ui.pagespeed.ReportColumn;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedJsonParser;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.utils.report.ReportWriter;

public final class PageSpeedReport extends ExportTask<ReportContext> {

    private final List<ReportColumn<?>> columns;
    private final List<AbstractCacheableData> elements;
    /**
     * Row formatter held as a field; in writeTable the parameter named writer is the ReportWriter,
     * so this field is always reached through this.writer.
     */
    private final RowWriter writer;

    PageSpeedReport(final String name, final ReportContext reportContext,
            final List<ReportColumn<?>> columns,
            final List<AbstractCacheableData> elements, final RowWriter writer) {
        super(name, reportContext);
        // Unmodifiable views, so later changes a caller makes to its own lists still show through
        // here.
        this.columns = Collections.unmodifiableList(columns);
        this.elements = Collections.unmodifiableList(elements);
        this.writer = writer;
    }

    @Override
    protected final void writeTable(final SegmentInfo segmentInfo, final ReportWriter writer) {
        // Header order follows the columns list in the order it was given.
        writer.writeHeader(columns.stream().map(ReportColumn::getName).toList());
        writeBlankRow(writer);
        var size = elements.size();
        for (var i = 0; i < size; i++) {
            var element = elements.get(i);
            var update = new SpiderTaskUpdate(reportName, i + 1, size);
            results.getConfig().publish(update);
            final Optional<PageSpeedResponse> opt = PageSpeedJsonParser.parse(element);
            // An element whose data does not parse writes only the blank separator row.
            if (opt.isPresent()) {
                this.writer.writeLine(opt.get(), writer, element);
            }
            writeBlankRow(writer);
        }
    }
}
