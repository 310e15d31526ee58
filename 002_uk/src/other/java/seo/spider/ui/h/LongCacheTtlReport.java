/*
 * Defines the long cache TTL export: four columns, menu strings from one key, crawl rows picked by
 * the id431726276.id762949364 constant, and a writer that emits one line per resource item. The
 * summary counts those same items, so it equals the number of lines the writer produces for the
 * same report.
 */
package seo.spider.ui.h;

import seo.spider.ui.pagespeed.ReportDefinition;
import seo.spider.ui.pagespeed.PageSpeedReport;
import seo.spider.ui.pagespeed.ReportColumn;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import seo.spider.reports.LineWriter;
import seo.spider.seoelements.id431726276;
import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.seospider.api.pagespeed.json.a.a.id2025925783;

final class LongCacheTtlReport extends ReportDefinition {

    @Override
    public List<ReportColumn<?>> headings() {
        // The third column uses the id185793919 factory, unlike the string and integer columns
        // around it; keep its position in step with the third value the writer emits.
        return Arrays.asList(
                ReportColumn.ofString("report.pagespeed.heading.source_page"),
                ReportColumn.ofString("report.pagespeed.heading.url"),
                ReportColumn.id185793919("report.pagespeed.heading.cache_time_to_live"),
                ReportColumn.ofInteger("report.pagespeed.heading.size")
        );
    }

    @Override
    public String id185793919() {
        return uk.co.mivotor.seospider.i18n.Messages
                .translate("menu.report.pagespeed.useslongcachettl");
    }

    @Override
    public String id406866189() {
        return uk.co.mivotor.seospider.i18n.Messages
                .translateRaw("menu.report.pagespeed.useslongcachettl");
    }

    @Override
    public List<uk.co.mivotor.seospider.data.AbstractLink> buildRows(
            seo.spider.results.CrawlSessionResults metrics,
            CrawlDiffType model) {
        return metrics.id1986286646(
                metrics.getSegmentCount(),
                model,
                id431726276.id762949364)
                .id185793919();
    }

    @Override
    public LineWriter rowFiller() {
        return (report, writer, metadata) -> {
            for (id2025925783 item : report.getLighthouseResult().id142006137().id990626564().id1986286646().id142006137()) {
                // Line order is the source page from metadata, then the item's three values in
                // heading order.
                writer.id142006137(Arrays.<Serializable>asList(
                        metadata.id945878610(),
                        item.id1986286646(),
                        item.id142006137(),
                        item.id185793919()
                ));
            }
        };
    }

    @Override
    public String formatValue(
            uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse report) {
        // Counts items rather than formatting a metric: three items give "3 Resources found", and
        // an empty list gives "0 Resources found".
        return report.getLighthouseResult()
                .id142006137()
                .id990626564()
                .id1986286646()
                .id142006137()
                .size() + " Resources found";
    }

}
