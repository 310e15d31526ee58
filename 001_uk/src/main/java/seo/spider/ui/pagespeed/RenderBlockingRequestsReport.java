/*
 * Reports render-blocking requests for pages in the RENDER_BLOCKING filter. rowFiller writes one
 * row per detail item with the request URL, its total bytes and its wasted milliseconds. timeMs
 * supplies the insight's savings in milliseconds, formatValue shows a millisecond figure, and
 * totalBytes adds up the same items' sizes.
 */
package seo.spider.ui.pagespeed;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import seo.spider.reports.LineWriter;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.UnusedBytesItem;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.filters.PageSpeedFilter;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.NumberFormat;

final class RenderBlockingRequestsReport extends PageSpeedReport {

    @Override
    public final List<ReportColumn<?>> headings() {
        // The four columns match the four-element lists that rowFiller appends, in the same order.
        return Arrays.asList(
            ReportColumn.ofString("report.pagespeed.heading.source_page"),
            ReportColumn.ofString("report.pagespeed.heading.url"),
            ReportColumn.ofInteger("report.pagespeed.heading.size"),
            ReportColumn.ofInteger("report.pagespeed.heading.potential_savings_ms")
        );
    }

    @Override
    public final String menuTitle() {
        return Messages.translate("menu.report.pagespeed.insight.render_blocking_requests");
    }

    @Override
    public final String menuTitleString() {
        return Messages.translateRaw("menu.report.pagespeed.insight.render_blocking_requests");
    }

    @Override
    public final List<AbstractLink> buildRows(CrawlSessionResults results, CrawlDiffType filter) {
        return results.getFilterResult(results.getSegmentCount(), filter, PageSpeedFilter.RENDER_BLOCKING).urls();
    }

    @Override
    public final LineWriter rowFiller() {
        return (copy, println, linkin) -> {
            // Null sizes or wasted times become 0 so the integer columns stay filled, and an empty
            // item list writes nothing for the page.
            for (var item : copy.getLighthouseResult().getAudits().getRenderBlockingInsight().details().items()) {
                println.appendRow(Arrays.asList(linkin.getUrl(), item.url(),
                    Objects.requireNonNullElse(item.totalBytes(),0),
                    Objects.requireNonNullElse(item.wastedMs(), 0)
                ));
            }
        };
    }

    @Override
    public final String formatValue(PageSpeedResponse audit) {
        // Formats timeMsValue from the base class with NumberFormat.USER and adds a " ms" suffix.
        return NumberFormat.USER.format(timeMsValue(audit)) + " ms";
    }

    @Override
    public final Double score2(PageSpeedResponse audit) {
        return audit.getLighthouseResult().getAudits().getRenderBlockingInsight().score();
    }

    @Override
    final Integer timeMs(PageSpeedResponse audit) {
        // Overrides the base hook with the insight's estimated savings as an integer.
        return audit.getLighthouseResult().getAudits().getRenderBlockingInsight().getSavingsMsAsInt();
    }

    @Override
    public final double totalBytes(PageSpeedResponse audit) {
        // Sums totalBytes over the detail items, skipping nulls: sizes 1200, null and 800 give
        // 2000.0, and no items give 0.0.
        return audit.getLighthouseResult().getAudits().getRenderBlockingInsight().details().items()
            .stream()
            .map(UnusedBytesItem::totalBytes)
            .filter(Objects::nonNull)
            .mapToDouble(Number::doubleValue)
            .sum();
    }
}
