/*
 * Builds the cache lifetime report from each page's PageSpeed efficient-cache audit. buildRows
 * collects records under the cache lifetime filter key. The row writer lists every debug item as
 * source page, URL, cache lifetime in milliseconds, total bytes and wasted bytes. getSavingsBytes
 * reads the audit's numeric value, which formatSavings turns into byte text; getSavings returns
 * the audit score, and getScore instead sums the item sizes.
 */
package seo.spider.ui.pagespeed;

import java.util.Arrays;
import java.util.List;

import seo.spider.reports.RowWriter;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.PageSpeedFilter;
import seo.spider.seoelements.RowSink;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.DebugItem;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.ByteFormatter;

final class CacheLifetimesReport extends PageSpeedReport {

    @Override
    public final List<ReportColumn<?>> getColumns() {
        return Arrays.asList(
                ReportColumn.of("report.pagespeed.heading.source_page"),
                ReportColumn.of("report.pagespeed.heading.url"),
                ReportColumn.ofLong("report.pagespeed.heading.cache_time_to_live"),
                ReportColumn.ofInteger("report.pagespeed.heading.size"),
                ReportColumn.ofInteger("report.pagespeed.heading.potential_savings_bytes")
        );
    }

    @Override
    public final String getTitle() {
        return Messages.get("menu.report.pagespeed.insight.use_efficient_cache_lifetimes");
    }

    @Override
    public final String getTitleLabel() {
        return Messages.getTooltip("menu.report.pagespeed.insight.use_efficient_cache_lifetimes");
    }

    @Override
    public final List<AbstractCacheableData> buildRows(ResultsManager rm, RowSink rowSink) {
        return rm.collect(rm.getConfigVersion(), rowSink, PageSpeedFilter.cacheLifetimeKey).getRecords();
    }

    @Override
    public final RowWriter getRowWriter() {
        return (response, rowSink, seoElements) -> {
            // The items are read once and every one produces a row; the cells follow the column
            // order, with lifetime in a long-typed column and both sizes in integer columns.
            List<DebugItem> items = response.getLighthouseResult().getAudits().efficientCacheLifetimes().getDetails().getItems();
            for (DebugItem item : items) {
                rowSink.addRow(Arrays.asList(seoElements.getSourceUrl(), item.getUrl(), item.getCacheLifetimeMs(), item.getTotalBytes(), item.getWastedBytes()));
            }
        };
    }

    @Override
    public final String formatSavings(PageSpeedResponse PageSpeedResponse) {
        return ByteFormatter.format(getSavingsBytes(PageSpeedResponse));
    }

    @Override
    final Integer getSavingsBytes(PageSpeedResponse PageSpeedResponse) {
        return PageSpeedResponse.getLighthouseResult().getAudits().efficientCacheLifetimes().getNumericValue();
    }

    @Override
    public final Double getSavings(PageSpeedResponse PageSpeedResponse) {
        return PageSpeedResponse.getLighthouseResult().getAudits().efficientCacheLifetimes().getScore();
    }

    @Override
    public final double getScore(PageSpeedResponse pageSpeedResponse) {
        return pageSpeedResponse.getLighthouseResult().getAudits().efficientCacheLifetimes().getDetails().getItems().stream()
            .mapToDouble(DebugItem::getTotalBytes)
            .sum();
    }
}
