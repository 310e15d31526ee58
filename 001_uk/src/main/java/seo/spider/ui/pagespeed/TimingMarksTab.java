/*
 * Exports the user timing entries from the PageSpeed response for every page under the ALL filter.
 * rowFiller writes one CSV row per timing entry with its name, start time, timing type and
 * duration. headings declares the page URL and those four fields in the same order. formatValue
 * summarises a response through FontResultCounter.count over the same entries. score2 returns a
 * constant.
 */
package seo.spider.ui.pagespeed;

import java.util.Arrays;
import java.util.List;

import seo.spider.reports.LineWriter;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.seospider.api.pagespeed.FontResultCounter;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.filters.PageSpeedFilter;
import uk.co.mivotor.seospider.i18n.Messages;

public final class TimingMarksTab extends PageSpeedReport {

    @Override
    public List<ReportColumn<?>> headings() {
        // Duration is a string column to match rowFiller, which writes it as text so an absent
        // duration can be an empty cell; start time stays a double.
        return List.of(
                ReportColumn.ofString("report.pagespeed.heading.source_page"),
                ReportColumn.ofString("pagespeed.column.timing_marks.name"),
                ReportColumn.ofDouble("pagespeed.column.timing_marks.start_time"),
                ReportColumn.ofString("pagespeed.column.timing_marks.timing_type"),
                ReportColumn.ofString("pagespeed.column.timing_marks.duration")
        );
    }

    @Override
    public String menuTitle() {
        return Messages.translate("menu.report.pagespeed.timing_marks");
    }

    @Override
    public String menuTitleString() {
        return Messages.translateRaw("menu.report.pagespeed.timing_marks");
    }

    @Override
    public List<AbstractLink> buildRows(CrawlSessionResults crawlSessionResults,
                                        CrawlDiffType diffType) {
        return crawlSessionResults.getFilterResult(crawlSessionResults.getSegmentCount(), diffType,
                PageSpeedFilter.ALL).urls();
    }

    @Override
    public LineWriter rowFiller() {
        return (res, csvWriter, page) -> {
            for (final var mark : res.getLighthouseResult().getAudits().getUserTimings().details().items()) {
                // An entry without a duration gets an empty cell. A present duration such as 12.5
                // is written as "12.5" through Double.toString.
                String duration = "";
                if (mark.duration() != null) {
                    duration = Double.toString(mark.duration());
                }
                csvWriter.appendRow(Arrays.asList(
                        page.getUrl(),
                        mark.name(),
                        mark.startTime(),
                        mark.timingType(),
                        duration
                ));
            }
        };
    }

    @Override
    public String formatValue(PageSpeedResponse response) {
        // The summary text is whatever FontResultCounter.count returns for the full entry list.
        return FontResultCounter.count(response.getLighthouseResult().getAudits().getUserTimings().details().items());
    }

    @Override
    public Double score2(PageSpeedResponse response) {
        // Returns 1.5 for every response, independent of the timing data.
        return 1.5D;
    }
}
