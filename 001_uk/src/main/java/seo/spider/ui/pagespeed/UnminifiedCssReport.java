/*
 * Lists stylesheets flagged by the unminified CSS audit for pages matched by the UNMINIFIED_CSS
 * filter. rowFiller writes one row per stylesheet with its size and byte saving. The other
 * overrides give the base class three page-level numbers from the same audit: the saving in
 * milliseconds through timeMs, the summed stylesheet size through totalBytes, and the byte saving
 * through savingsBytes. formatValue shows the millisecond figure.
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
import uk.co.mivotor.seospider.api.pagespeed.json.audit.ByteWasteItem;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.NumberFormat;

final class UnminifiedCssReport extends PageSpeedReport {
    @Override
    public List<ReportColumn<?>> headings() {
        // Size and potential saving are both integer columns, filled from each item's totalBytes
        // and wastedBytesAsInt.
        return Arrays.asList(
                ReportColumn.ofString("report.pagespeed.heading.source_page"),
                ReportColumn.ofString("report.pagespeed.heading.url"),
                ReportColumn.ofInteger("report.pagespeed.heading.size"),
                ReportColumn.ofInteger("report.pagespeed.heading.potential_savings_bytes")
        );
    }

    @Override
    public String menuTitle() {
        return Messages.translate("menu.report.pagespeed.unminifiedcss");
    }

    @Override
    public String menuTitleString() {
        return Messages.translateRaw("menu.report.pagespeed.unminifiedcss");
    }

    @Override
    public List<AbstractLink> buildRows(final CrawlSessionResults crawlSessionResults, final CrawlDiffType crawlDiffType) {
        return crawlSessionResults.getFilterResult(crawlSessionResults.getSegmentCount(),
                        crawlDiffType, PageSpeedFilter.UNMINIFIED_CSS)
                .urls();
    }

    @Override
    public LineWriter rowFiller() {
        return (psr, bt, l) -> {
            // Writes one row per stylesheet, and a page whose audit lists none writes nothing.
            for (final var item : psr.getLighthouseResult().getAudits().getUnminifiedCss().details().items()) {
                bt.appendRow(Arrays.asList(
                        l.getUrl(),
                        item.url(),
                        item.totalBytes(),
                        item.wastedBytesAsInt()
                ));
            }
        };
    }

    @Override
    public String formatValue(final PageSpeedResponse psr) {
        // The summary cell shows time, not bytes, taken through timeMsValue from the timeMs
        // override below.
        return NumberFormat.USER.format(timeMsValue(psr)) + " ms";
    }

    @Override
    Integer timeMs(final PageSpeedResponse psr) {
        // Reads the audit details' own millisecond figure instead of deriving it from the items.
        return psr.getLighthouseResult().getAudits().getUnminifiedCss().details().getSavingsMsAsInt();
    }

    @Override
    public double totalBytes(final PageSpeedResponse psr) {
        // Items without a size are skipped and the rest are summed as doubles, so sizes of 10240
        // and 5120 give 15360.0. An empty list gives 0.0.
        return psr.getLighthouseResult().getAudits().getUnminifiedCss().details().items().stream()
                .map(ByteWasteItem::totalBytes)
                .filter(Objects::nonNull)
                .mapToDouble(Number::doubleValue)
                .sum();
    }

    @Override
    Integer savingsBytes(final PageSpeedResponse psr) {
        // Unlike totalBytes, this takes the precomputed saving from the details instead of adding
        // up each item's wastedBytesAsInt.
        return psr.getLighthouseResult().getAudits().getUnminifiedCss().details().getSavingsBytesAsInt();
    }

    @Override
    public Double score2(final PageSpeedResponse psr) {
        // Passes the audit's own score through unchanged.
        return psr.getLighthouseResult().getAudits().getUnminifiedCss().score();
    }
}
