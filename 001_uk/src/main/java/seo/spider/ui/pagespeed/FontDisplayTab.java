/*
 * Builds the font-display insight report. buildRows picks the crawled pages that the FONT_DISPLAY
 * PageSpeed filter matched. For each page's PageSpeed response, rowFiller writes one CSV row per
 * item in the font-display insight, pairing the page URL with the item URL and its wasted
 * milliseconds. headings declares those three columns in the order rowFiller writes them, so the
 * two must change together. formatValue, timeMs and score2 read the same insight to give one
 * summary value and score per response.
 */
package seo.spider.ui.pagespeed;

import java.util.Arrays;
import java.util.List;

import seo.spider.reports.LineWriter;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.WastedMsItem;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.filters.PageSpeedFilter;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.NumberFormat;

final class FontDisplayTab extends PageSpeedReport {

    @Override
    public List<ReportColumn<?>> headings() {
        // The order here is the row layout: source page, resource URL, then the wasted time as an
        // integer, matching the list built in rowFiller.
        return Arrays.asList(
                ReportColumn.ofString("report.pagespeed.heading.source_page"),
                ReportColumn.ofString("report.pagespeed.heading.url"),
                ReportColumn.ofInteger("report.pagespeed.heading.potential_savings_ms"));
    }

    @Override
    public String menuTitle() {
        return Messages.translate("menu.report.pagespeed.insight.font_display");
    }

    @Override
    public String menuTitleString() {
        return Messages.translateRaw("menu.report.pagespeed.insight.font_display");
    }

    @Override
    public List<AbstractLink> buildRows(CrawlSessionResults crawlSessionResults,
                                        CrawlDiffType diffType) {

        // Only pages listed under the FONT_DISPLAY filter for the requested diff type get rows;
        // other crawled pages are left out of this export.
        return crawlSessionResults.getFilterResult(crawlSessionResults.getSegmentCount(), diffType,
                PageSpeedFilter.FONT_DISPLAY).urls();
    }

    @Override
    public LineWriter rowFiller() {
        return (response, csvWriter, page) -> {
            // Each item becomes exactly one row, so an insight with no items adds nothing for that
            // page.
            for (WastedMsItem item : response.getLighthouseResult().getAudits().getFontDisplayInsight().details().items()) {
                csvWriter.appendRow(Arrays.asList(
                        page.getUrl(),
                        item.url(),
                        item.wastedMsAsInt()));
            }
        };
    }

    @Override
    public String formatValue(PageSpeedResponse response) {
        // The summary text is the number with a " ms" unit appended.
        return NumberFormat.USER.format(timeMsValue(response)) + " ms";
    }

    @Override
    Integer timeMs(PageSpeedResponse response) {
        // Reads the insight-level savings value rather than summing the per-item wasted times that
        // rowFiller writes.
        return response.getLighthouseResult().getAudits().getFontDisplayInsight().getSavingsMs();
    }

    @Override
    public Double score2(PageSpeedResponse response) {
        return response.getLighthouseResult().getAudits().getFontDisplayInsight().score();
    }
}
