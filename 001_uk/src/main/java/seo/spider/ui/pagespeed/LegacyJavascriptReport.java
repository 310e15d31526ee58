/*
 * Lists scripts flagged by the legacy JavaScript insight for pages matched by the
 * LEGACY_JAVASCRIPT filter. rowFiller writes one row per script with its wasted bytes.
 * savingsBytes adds up those same per-item values into a page total, which formatValue then
 * formats. score2 passes the insight's own score through unchanged.
 */
package seo.spider.ui.pagespeed;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import seo.spider.reports.LineWriter;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.seospider.filters.PageSpeedFilter;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.UrlWastedBytes;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

final class LegacyJavascriptReport extends PageSpeedReport {
    @Override
    public List<ReportColumn<?>> headings() {
        // Three columns match the three values appended for each item, and the savings column
        // holds whole bytes from getWastedBytesAsInt.
        return Arrays.asList(
                ReportColumn.ofString("report.pagespeed.heading.source_page"),
                ReportColumn.ofString("report.pagespeed.heading.url"),
                ReportColumn.ofInteger("report.pagespeed.heading.potential_savings_bytes")
        );
    }

    @Override
    public String menuTitle() {
        return Messages.translate("menu.report.pagespeed.insight.legacy_javascript");
    }

    @Override
    public String menuTitleString() {
        return Messages.translateRaw("menu.report.pagespeed.insight.legacy_javascript");
    }

    @Override
    public List<AbstractLink> buildRows(final CrawlSessionResults crawlSessionResults, final CrawlDiffType crawlDiffType) {
        return crawlSessionResults.getFilterResult(crawlSessionResults.getSegmentCount(),
                        crawlDiffType, PageSpeedFilter.LEGACY_JAVASCRIPT)
                .urls();
    }

    @Override
    public LineWriter rowFiller() {
        return (psr, bt, l) -> {
            // Each item repeats the page URL in the first column, and a page with no items writes
            // no rows.
            for (final var item : psr.getLighthouseResult().getAudits().getLegacyJavascriptInsight().details().items()) {
                bt.appendRow(Arrays.asList(
                        l.getUrl(),
                        item.url(),
                        item.getWastedBytesAsInt()
                ));
            }
        };
    }

    @Override
    public String formatValue(final PageSpeedResponse psr) {
        // Uses the total from this class's savingsBytes, so the summary equals the sum of the
        // rows' byte column with null entries left out.
        return formatInteger(savingsBytes(psr));
    }

    @Override
    public Double score2(final PageSpeedResponse psr) {
        return psr.getLighthouseResult().getAudits().getLegacyJavascriptInsight().score();
    }

    @Override
    Integer savingsBytes(final PageSpeedResponse psr) {
        // Null values are dropped before summing. Items of 1200, null and 800 give 2000, and an
        // empty list gives 0, not null.
        return psr.getLighthouseResult().getAudits().getLegacyJavascriptInsight().details()
                .items().stream()
                .map(UrlWastedBytes::getWastedBytesAsInt)
                .filter(Objects::nonNull)
                .mapToInt(Integer::intValue)
                .sum();
    }

}
