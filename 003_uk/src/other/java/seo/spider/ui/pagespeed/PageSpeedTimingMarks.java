/*
 * Lists the timing marks and measures recorded in each PageSpeed result. buildRows takes the
 * records under the all-results filter key. For each record, the row writer adds one row per
 * timing event, carrying source page, name, start time, timing type and duration in column order.
 * formatSavings hands the same event list to PageSpeedJsonParser.formatTimingMarks, while
 * getSavings ignores the response entirely.
 */
package seo.spider.ui.pagespeed;

import java.util.Arrays;
import java.util.List;

import seo.spider.reports.RowWriter;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.PageSpeedFilter;
import seo.spider.seoelements.RowSink;

import uk.co.mivotor.seospider.api.pagespeed.PageSpeedJsonParser;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.TimingEvent;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;

public final class PageSpeedTimingMarks extends PageSpeedReport {

    @Override
    public List<ReportColumn<?>> getColumns() {
        // Duration is declared as a plain column rather than a double one because the writer fills
        // it with a string, which is empty when an event has no duration.
        return List.of(
                ReportColumn.of("report.pagespeed.heading.source_page"),
                ReportColumn.of("pagespeed.column.timing_marks.name"),
                ReportColumn.ofDouble("pagespeed.column.timing_marks.start_time"),
                ReportColumn.of("pagespeed.column.timing_marks.timing_type"),
                ReportColumn.of("pagespeed.column.timing_marks.duration")
        );
    }

    @Override
    public String getTitle() {
        return Messages.get("menu.report.pagespeed.timing_marks");
    }

    @Override
    public String getTitleLabel() {
        return Messages.getTooltip("menu.report.pagespeed.timing_marks");
    }

    @Override
    public List<AbstractCacheableData> buildRows(ResultsManager results, RowSink sink) {
        return results.createElement(results.getConfigVersion(), sink,
                PageSpeedFilter.allKey).getRecords();
    }

    @Override
    public RowWriter getRowWriter() {
        return (rm, rs, rec) -> {
            for (final TimingEvent tm : rm.getElementView()
                    .getLighthouseResult().getTimings().getTimingMarks().getEvents()) {
                // Events without a duration get an empty cell. A duration of 12 becomes "12.0"
                // through Double.toString.
                String duration = "";
                if (tm.getDuration() != null)
                    duration = Double.toString(tm.getDuration().doubleValue());
                rs.addRow(Arrays.asList(
                        rec.getResults(),
                        tm.getName(),
                        tm.getStartTime(),
                        tm.getTimingType(),
                        duration
                ));
            }
        };
    }

    @Override
    public String formatSavings(PageSpeedResponse response) {
        return PageSpeedJsonParser.formatTimingMarks(
                response.getElementView().getLighthouseResult().getTimings()
                        .getTimingMarks().getEvents());
    }

    @Override
    public Double getSavings(PageSpeedResponse response) {
        // Constant 1.5 for every response; no audit data is read.
        return 1.5;
    }
}
