/*
 * Writes one report per segment. It first writes a header row from the column names. Then, for
 * each source link, it sends a progress update, looks the link up through FontResultCounter and,
 * when that gives a value, has the LineWriter write a line. Columns and sources are held through
 * read-only views, so the loop cannot change them.
 */
package seo.spider.g;

import seo.spider.reports.ReportExporter;
import seo.spider.reports.LineWriter;
import java.util.Collections;
import java.util.List;

import seo.spider.config.SegmentInfo;
import seo.spider.spider.TaskUpdate;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.export.ReportWriter;

/** Record pagespeed info for each url
 *
 */
public final class PageSpeedTask extends BaseSegmentTask<ReportConfig> {

    private final List<seo.spider.ui.pagespeed.ReportColumn<?>> columns;

    private final List<AbstractLink> sources;

    private final LineWriter lineWriter;

    PageSpeedTask(String taskName, ReportConfig config, List<seo.spider.ui.pagespeed.ReportColumn<?>> columns,
                  List<AbstractLink> sources, LineWriter outputStream) {
        super(taskName, config);
        // Read-only views: mutation through these fields throws UnsupportedOperationException.
        this.columns = Collections.unmodifiableList(columns);
        this.sources = Collections.unmodifiableList(sources);
        this.lineWriter = outputStream;
    }

    @Override
    protected void id1986286646(SegmentInfo segmentInfo, ReportWriter writer) {

        // Header row: one entry per column, in list order.
        writer.id1986286646(columns.stream().map(seo.spider.ui.pagespeed.ReportColumn::id1986286646).toList());
        id185793919(writer);

        for (int i = 0, count = sources.size(); i < count; i++) {
            var current = sources.get(i);

            // Progress is 1-based. With 3 sources it reports 1/3, 2/3 and then 3/3.
            var progress = new TaskUpdate(id142006137_2, i + 1, count);
            id185793919_2.id185793919().id1986286646(progress);
            var response = uk.co.mivotor.seospider.api.pagespeed.FontResultCounter.id1986286646(current);

            // A source with an empty result writes no line but still counts toward progress.
            if (response.isPresent()) {
                lineWriter.writeLine(response.get(), writer, current);
            }

            // Runs after every source, whether or not a line was written.
            id185793919(writer);
        }
    }
}
