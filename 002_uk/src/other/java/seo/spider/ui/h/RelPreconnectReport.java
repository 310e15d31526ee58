/*
 * Defines a PageSpeed report with no table. It has menu strings and still selects crawl rows by
 * the id431726276.id896187477 constant, but it declares no columns, writes no lines and returns an
 * empty summary. Its only data read is an Integer from the nested result.
 */
package seo.spider.ui.h;

import seo.spider.ui.pagespeed.ReportDefinition;
import seo.spider.ui.pagespeed.PageSpeedReport;
import seo.spider.ui.pagespeed.ReportColumn;
import java.util.Collections;
import java.util.List;

import seo.spider.reports.LineWriter;
import seo.spider.seoelements.id431726276;
import seo.spider.seoelements.CrawlDiffType;

public final class RelPreconnectReport extends ReportDefinition {

    @Override
    public List<ReportColumn<?>> headings() {
        // An empty heading list matches the writer, which emits nothing.
        return Collections.emptyList();
    }

    @Override
    public String id185793919() {
        return uk.co.mivotor.seospider.i18n.Messages
                .translate("menu.report.pagespeed.usesrelpreconnect");
    }

    @Override
    public String id406866189() {
        return uk.co.mivotor.seospider.i18n.Messages
                .translateRaw("menu.report.pagespeed.usesrelpreconnect");
    }

    @Override
    public List<uk.co.mivotor.seospider.data.AbstractLink> buildRows(
            seo.spider.results.CrawlSessionResults metrics,
            CrawlDiffType model) {
        return metrics.id1986286646(
                metrics.getSegmentCount(),
                model,
                id431726276.id896187477)
                .id185793919();
    }

    @Override
    public LineWriter rowFiller() {
        return (report, writer, metadata) -> {
            // Writes no rows.
        };
    }

    @Override
    public String formatValue(uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse report) {
        // Always an empty string, whatever the report holds.
        return "";
    }

    @Override
    Integer id406866189(uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse report) {
        // Overrides a package-private hook; this is the only value the report derives from the
        // PageSpeed response.
        return report.getLighthouseResult().id142006137().id575491747().id1986286646().id1986286646();
    }

}
