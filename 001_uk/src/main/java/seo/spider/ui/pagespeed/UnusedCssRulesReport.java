/*
 * Lists stylesheets that carry unused CSS rules, for pages matched by the UNUSED_CSS filter, using
 * the unused CSS rules audit of each Lighthouse result. rowFiller writes one row per stylesheet
 * with its size and the bytes that could be saved. timeMs, totalBytes and savingsBytes give the
 * base class page-level figures from the same audit details. formatValue shows the millisecond
 * saving, and score2 passes the audit score through.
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

final class UnusedCssRulesReport extends PageSpeedReport {
    @Override
    public List<ReportColumn<?>> headings() {
        // Size and potential saving are integer columns, filled in this order from each item's
        // totalBytes and wastedBytesAsInt.
        return Arrays.asList(
                ReportColumn.ofString("report.pagespeed.heading.source_page"),
                ReportColumn.ofString("report.pagespeed.heading.url"),
                ReportColumn.ofInteger("report.pagespeed.heading.size"),
                ReportColumn.ofInteger("report.pagespeed.heading.potential_savings_bytes")
        );
    }

    @Override
    public String menuTitle() {
        return Messages.translate("menu.report.pagespeed.unusedcssrules");
    }

    @Override
    public String menuTitleString() {
        return Messages.translateRaw("menu.report.pagespeed.unusedcssrules");
    }

    @Override
    public List<AbstractLink> buildRows(final CrawlSessionResults crawlSessionResults, final CrawlDiffType crawlDiffType) {
        return crawlSessionResults.getFilterResult(crawlSessionResults.getSegmentCount(),
                        crawlDiffType, PageSpeedFilter.UNUSED_CSS)
                .urls();
    }

    @Override
    public LineWriter rowFiller() {
        return (psr, bt, l) -> {
            // Each stylesheet in the audit gives one row that repeats the page URL, and an audit
            // with no items writes no rows.
            for (final var item : psr.getLighthouseResult().getAudits().getUnusedCssRules().details().items()) {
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
        // Formats the time saving, not a byte count, by reading timeMs through the base class's
        // timeMsValue and adding " ms".
        return NumberFormat.USER.format(timeMsValue(psr)) + " ms";
    }

    @Override
    Integer timeMs(final PageSpeedResponse psr) {
        // Reads the millisecond saving that the audit details already hold, rather than computing
        // it from the items.
        return psr.getLighthouseResult().getAudits().getUnusedCssRules().details().getSavingsMsAsInt();
    }

    @Override
    public double totalBytes(final PageSpeedResponse psr) {
        // Sums the item sizes as doubles and skips nulls, so sizes of 2048, null and 4096 give
        // 6144.0. No items gives 0.0.
        return psr.getLighthouseResult().getAudits().getUnusedCssRules().details().items().stream()
                .map(ByteWasteItem::totalBytes)
                .filter(Objects::nonNull)
                .mapToDouble(Number::doubleValue)
                .sum();
    }

    @Override
    Integer savingsBytes(final PageSpeedResponse psr) {
        // Reads the precomputed byte saving from the details, so it does not depend on the
        // per-item values written into the rows.
        return psr.getLighthouseResult().getAudits().getUnusedCssRules().details().getSavingsBytesAsInt();
    }

    @Override
    public Double score2(final PageSpeedResponse psr) {
        // Passes the audit's score through unchanged.
        return psr.getLighthouseResult().getAudits().getUnusedCssRules().score();
    }
}
