/*
 * Produces the DOM-size report for pages in the DOM_SIZE filter. Each page expands into three
 * rows: total elements, the node with the most children, and the deepest node. formatValue and
 * score2 summarise the page from the same DomSizeInsight statistics.
 */
package seo.spider.ui.pagespeed;

import java.util.Arrays;
import java.util.List;

import seo.spider.reports.LineWriter;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.StatisticsAudit;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.filters.PageSpeedFilter;
import uk.co.mivotor.seospider.i18n.Messages;

final class DomSizeReport extends PageSpeedReport {

    @Override
    public final List<ReportColumn<?>> headings() {
        // There are five columns, and the last is typed integer and holds whichever count the row
        // describes, so every list in rowFiller must keep this order.
        return Arrays.asList(
            ReportColumn.ofString("report.pagespeed.heading.url"),
            ReportColumn.ofString("report.pagespeed.heading.statistic"),
            ReportColumn.ofString("report.pagespeed.heading.selector"),
            ReportColumn.ofString("report.pagespeed.heading.snippet"),
            ReportColumn.ofInteger("report.pagespeed.heading.value")
        );
    }

    @Override
    public final String menuTitle() {
        return Messages.translate("menu.report.pagespeed.insight.optimize_dom_size");
    }

    @Override
    public final String menuTitleString() {
        return Messages.translateRaw("menu.report.pagespeed.insight.optimize_dom_size");
    }

    @Override
    public final List<AbstractLink> buildRows(CrawlSessionResults results, CrawlDiffType filter) {
        return results.getFilterResult(results.getSegmentCount(), filter, PageSpeedFilter.DOM_SIZE).urls();
    }

    @Override
    public final LineWriter rowFiller() {
        return (copy, println, linkin) -> {
            StatisticsAudit statistics = copy.getLighthouseResult().getAudits().getDomSizeInsight();
            // The total-elements row has no single node, so selector and snippet are empty strings
            // to keep the five-cell shape.
            println.appendRow(Arrays.asList(linkin.getUrl(), "Total elements", "", "", statistics.getTotalElements()));
            // The most-children and DOM-depth rows each pair a node's selector and snippet with
            // its value, calling node() directly on what getMostChildren() and getDomDepth()
            // return.
            println.appendRow(Arrays.asList(linkin.getUrl(), "Most children", statistics.getMostChildren().node().selector(), statistics.getMostChildren().node().snippet(), statistics.getMostChildren().value()));
            println.appendRow(Arrays.asList(linkin.getUrl(), "DOM depth", statistics.getDomDepth().node().selector(), statistics.getDomDepth().node().snippet(), statistics.getDomDepth().value()));
        };
    }

    @Override
    public final String formatValue(PageSpeedResponse entry) {
        // The summary text appends " Elements" to the total count, so 1500 becomes "1500
        // Elements".
        return entry.getLighthouseResult().getAudits().getDomSizeInsight().getTotalElements() + " Elements";
    }

    @Override
    public final Double score2(PageSpeedResponse audit) {
        return audit.getLighthouseResult().getAudits().getDomSizeInsight().getScore();
    }
}
