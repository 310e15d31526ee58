/*
 * Flags pages whose viewport is not set, for pages matched by
 * MobileUsabilityAnalysis.viewportNotSet. rowFiller looks only at the first item of the viewport
 * insight. It writes a one-column row holding the page URL when that item is absent, has no node,
 * or has an empty snippet. formatValue returns a fixed translated message instead of a number, and
 * score2 passes the insight's score through.
 */
package seo.spider.ui.pagespeed;

import java.util.Collections;
import java.util.List;

import seo.spider.reports.LineWriter;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.seospider.filters.MobileUsabilityAnalysis;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public final class ViewportNotSetReport extends PageSpeedReport {
    @Override
    public List<ReportColumn<?>> headings() {
        // There is a single column because each flagged page produces at most one row, holding
        // only its URL.
        return List.of(
                ReportColumn.ofString("report.pagespeed.heading.source_page")
        );
    }

    @Override
    public String menuTitle() {
        return Messages.translate("menu.report.pagespeed.viewport_not_set");
    }

    @Override
    public String menuTitleString() {
        return Messages.translateRaw("menu.report.pagespeed.viewport_not_set");
    }

    @Override
    public List<AbstractLink> buildRows(final CrawlSessionResults crawlSessionResults, final CrawlDiffType crawlDiffType) {
        return crawlSessionResults.getFilterResult(crawlSessionResults.getSegmentCount(),
                        crawlDiffType, MobileUsabilityAnalysis.viewportNotSet)
                .urls();
    }

    @Override
    public LineWriter rowFiller() {
        return (psr, bt, l) -> {
            final String pageUrl = l.getUrl();
            // true when there is no viewport item or its snippet is missing or empty
            final boolean hasResults = psr.getLighthouseResult().getAudits().getViewportInsight().details()
                    .items().stream()
                    .findFirst()
                    .map(viewportItem -> viewportItem.node() == null || viewportItem.node().snippet().isEmpty())
                    .orElse(true);

            // Only the first item is examined, so later items never change the outcome, and a page
            // whose first item has a node with a non-empty snippet writes nothing.
            if (hasResults) {
                bt.writeRow(Collections.singletonList(pageUrl));
            }
        };
    }

    @Override
    public String formatValue(final PageSpeedResponse psr) {
        // Returns the same message whatever the response holds, so the cell marks that the issue
        // is present rather than how large it is.
        return Messages.translate("pagespeed.issue_found");
    }

    @Override
    public Double score2(final PageSpeedResponse psr) {
        return psr.getLighthouseResult().getAudits().getViewportInsight().score();
    }
}
