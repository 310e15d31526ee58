/*
 * Reports cache-lifetime problems for pages in the CACHE_LIFETIMES filter. rowFiller writes one
 * row per detail item with the resource URL, cache lifetime, size and wasted bytes. savingsBytes
 * supplies the insight's savings total to formatValue, score2 passes the insight score through,
 * and totalBytes sums the item sizes.
 */
package seo.spider.ui.pagespeed;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import seo.spider.reports.LineWriter;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.ResourceBytesItem;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.filters.PageSpeedFilter;
import uk.co.mivotor.seospider.i18n.Messages;

final class UseEfficientCacheLifetimesReport extends PageSpeedReport {

    @Override
    public final List<ReportColumn<?>> headings() {
        // The cache time-to-live column is declared long and the two byte columns integer, and
        // rowFiller must supply values in this order.
        return Arrays.asList(
            ReportColumn.ofString("report.pagespeed.heading.source_page"),
            ReportColumn.ofString("report.pagespeed.heading.url"),
            ReportColumn.ofLong("report.pagespeed.heading.cache_time_to_live"),
            ReportColumn.ofInteger("report.pagespeed.heading.size"),
            ReportColumn.ofInteger("report.pagespeed.heading.potential_savings_bytes")
        );
    }

    @Override
    public final String menuTitle() {
        return Messages.translate("menu.report.pagespeed.insight.use_efficient_cache_lifetimes");
    }

    @Override
    public final String menuTitleString() {
        return Messages.translateRaw("menu.report.pagespeed.insight.use_efficient_cache_lifetimes");
    }

    @Override
    public final List<AbstractLink> buildRows(CrawlSessionResults results, CrawlDiffType filter) {
        return results.getFilterResult(results.getSegmentCount(), filter, PageSpeedFilter.CACHE_LIFETIMES).urls();
    }

    @Override
    public final LineWriter rowFiller() {
        return (copy, println, linkin) -> {
            for (var item : copy.getLighthouseResult().getAudits().getCacheInsight().details().items()) {
                // Unlike the other insight reports, values go in unchanged with no null fallback,
                // so a missing field reaches the writer as null.
                println.appendRow(Arrays.asList(linkin.getUrl(), item.url(),
                    item.cacheLifetimeMs(),
                    item.totalBytes(),
                    item.getWastedBytesAsInt()
                ));
            }
        };
    }

    @Override
    public final String formatValue(PageSpeedResponse entry) {
        // Shows the formatInteger rendering of savingsBytes, so the summary and the savings are
        // one number.
        return formatInteger(savingsBytes(entry));
    }

    @Override
    public final Double score2(PageSpeedResponse audit) {
        return audit.getLighthouseResult().getAudits().getCacheInsight().score();
    }

    @Override
    final Integer savingsBytes(PageSpeedResponse result) {
        return result.getLighthouseResult().getAudits().getCacheInsight().getSavingsBytes();
    }

    @Override
    public final double totalBytes(PageSpeedResponse audit) {
        // Null sizes are skipped when summing: items of 5000, null and 3000 bytes total 8000.0,
        // and an empty list gives 0.0.
        return audit.getLighthouseResult().getAudits().getCacheInsight().details().items()
            .stream()
            .map(ResourceBytesItem::totalBytes)
            .filter(Objects::nonNull)
            .mapToDouble(Number::doubleValue)
            .sum();
    }
}
