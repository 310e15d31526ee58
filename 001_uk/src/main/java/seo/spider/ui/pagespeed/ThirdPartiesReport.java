/*
 * Breaks down third-party entities for pages. buildRows takes pages from the ALL PageSpeed filter
 * rather than an insight-specific one. rowFiller writes one row per entity with its transfer size
 * and main-thread time, and formatValue shows the insight's total main-thread time in
 * milliseconds.
 */
package seo.spider.ui.pagespeed;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import seo.spider.reports.LineWriter;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.ThreadTimeEntry;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.filters.PageSpeedFilter;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.NumberFormat;

public final class ThirdPartiesReport extends PageSpeedReport {

    @Override
    public final List<ReportColumn<?>> headings() {
        return Arrays.asList(
            ReportColumn.ofString("report.pagespeed.heading.source_page"),
            ReportColumn.ofString("report.pagespeed.heading.entity"),
            ReportColumn.ofInteger("report.pagespeed.heading.size"),
            ReportColumn.ofInteger("report.pagespeed.heading.main_thread_time")
        );
    }

    @Override
    public final String menuTitle() {
        return Messages.translate("menu.report.pagespeed.insight.third_parties");
    }

    @Override
    public final String menuTitleString() {
        return Messages.translateRaw("menu.report.pagespeed.insight.third_parties");
    }

    @Override
    public final List<AbstractLink> buildRows(CrawlSessionResults results, CrawlDiffType filter) {
        // This uses PageSpeedFilter.ALL; any returned page whose insight has no items adds no
        // rows, because rowFiller then loops over an empty list.
        return results.getFilterResult(results.getSegmentCount(), filter, PageSpeedFilter.ALL).urls();
    }

    @Override
    public final LineWriter rowFiller() {
        return (copy, println, linkin) -> {
            // The source URL is read once and reused for every entity row of this page.
            var items = copy.getLighthouseResult().getAudits().getThirdPartiesInsight().getItems();
            final String sourceUrl = linkin.getUrl();
            for (ThreadTimeEntry item : items) {
                // A null transfer size or null main-thread time falls back to 0 for the integer
                // columns.
                println.appendRow(Arrays.asList(sourceUrl, item.entity(),
                    Objects.requireNonNullElse(item.getTransferSizeAsInt(),0),
                    Objects.requireNonNullElse(item.getMainThreadTimeAsInt(),0)
                ));
            }
        };
    }

    @Override
    public final String formatValue(PageSpeedResponse summary) {
        // The total main-thread time is formatted with NumberFormat.USER and suffixed " ms".
        return NumberFormat.USER.format(summary.getLighthouseResult().getAudits().getThirdPartiesInsight().getTotalMainThreadTimeMs()) + " ms";
    }

    @Override
    public final Double score2(PageSpeedResponse audit) {
        return 1.5;
    }
}
