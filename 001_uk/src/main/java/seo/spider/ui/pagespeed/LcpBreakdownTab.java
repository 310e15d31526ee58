/*
 * Builds the LCP breakdown report. Rows are taken from every page under the ALL PageSpeed filter,
 * and for each page rowFiller writes one CSV row per timing subpart of the LCP breakdown insight,
 * giving its label and duration. headings declares the page, subpart and duration columns in that
 * order. formatValue summarises a response as the insight's total duration in milliseconds. score2
 * returns a fixed value that does not depend on the response.
 */
package seo.spider.ui.pagespeed;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import seo.spider.reports.LineWriter;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.ChainTiming;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.filters.PageSpeedFilter;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.NumberFormat;

public final class LcpBreakdownTab extends PageSpeedReport {

    @Override
    public List<ReportColumn<?>> headings() {
        return List.of(
                ReportColumn.ofString("report.pagespeed.heading.source_page"),
                ReportColumn.ofString("report.pagespeed.heading.subpart"),
                ReportColumn.ofDouble("report.pagespeed.heading.duration"));
    }

    @Override
    public String menuTitle() {
        return Messages.translate("menu.report.pagespeed.insight.lcp_breakdown");
    }

    @Override
    public String menuTitleString() {
        return Messages.translate("menu.report.pagespeed.insight.lcp_breakdown");
    }

    @Override
    public List<AbstractLink> buildRows(CrawlSessionResults crawlSessionResults,
                                        CrawlDiffType diffType) {
        // No insight-specific filter narrows the page list here; the ALL filter is used instead.
        return crawlSessionResults
                .getFilterResult(crawlSessionResults.getSegmentCount(), diffType, PageSpeedFilter.ALL)
                .urls();
    }

    @Override
    public LineWriter rowFiller() {
        return (res, csvWriter, page) -> {
            final var pageUrl = page.getUrl();
            for (ChainTiming lcpItem : res.getLighthouseResult().getAudits().getLcpBreakdownInsight().getLcpItems()) {
                // A missing label becomes an empty string and a missing duration becomes 0.0, so a
                // subpart with neither still writes a row of page URL, "" and 0.0.
                csvWriter.appendRow(Arrays.asList(
                        pageUrl,
                        Objects.requireNonNullElse(lcpItem.label(), ""),
                        Objects.requireNonNullElse(lcpItem.duration(), 0.0)
                ));
            }
        };
    }

    @Override
    public String formatValue(PageSpeedResponse response) {
        // Reads the insight's total duration rather than summing the subpart rows.
        return NumberFormat.USER.format(response.getLighthouseResult().getAudits().getLcpBreakdownInsight().getTotalDuration()) + " ms";
    }

    @Override
    public Double score2(PageSpeedResponse response) {
        // The same 1.5 is returned for every response, so this score never reflects page data.
        return 1.5D;
    }

}
