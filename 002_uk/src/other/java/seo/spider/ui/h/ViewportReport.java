/*
 * Builds the viewport-not-set PageSpeed export as two columns: the source page and the viewport
 * content. Unlike the byte reports, rowFiller writes a single line per page rather than one per
 * audit item. formatValue returns a fixed label instead of a figure from the audit. buildRows
 * selects pages using a constant from id1066605186 rather than id431726276.
 */
package seo.spider.ui.h;

import seo.spider.ui.pagespeed.ReportDefinition;
import seo.spider.ui.pagespeed.PageSpeedReport;
import seo.spider.ui.pagespeed.ReportColumn;
import java.util.Arrays;
import java.util.List;

import seo.spider.reports.LineWriter;
import seo.spider.seoelements.id1066605186;
import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.seospider.api.pagespeed.json.a.a.id1751938012;

/**
 * Report over the viewport audit: one row per page carrying the viewport content.
 */
public final class ViewportReport extends ReportDefinition {

    @Override
    public List<ReportColumn<?>> headings() {
        return List.of(
                ReportColumn.ofString("report.pagespeed.heading.source_page"),
                ReportColumn.ofString("report.pagespeed.heading.viewport_content")
        );
    }

    /**
     * Both label methods use the viewport_not_set key, so the translated and raw forms match.
     */
    @Override
    public String id185793919() {
        return uk.co.mivotor.seospider.i18n.Messages
                .translate("menu.report.pagespeed.viewport_not_set");
    }

    @Override
    public String id406866189() {
        return uk.co.mivotor.seospider.i18n.Messages
                .translateRaw("menu.report.pagespeed.viewport_not_set");
    }

    /**
     * Filters the crawl results by id1066605186.id185793919 for the given diff model and segment
     * count.
     */
    @Override
    public List<uk.co.mivotor.seospider.data.AbstractLink> buildRows(
            seo.spider.results.CrawlSessionResults metrics,
            CrawlDiffType model) {
        return metrics.id1986286646(
                metrics.getSegmentCount(),
                model,
                id1066605186.id185793919)
                .id185793919();
    }

    /**
     * When the optional audit value is absent, the second cell becomes an empty string. When it is
     * present, its id1986286646 value fills the cell.
     */
    @Override
    public LineWriter rowFiller() {
        // Writes exactly one row per page, even when the audit has no viewport value.
        return (report, writer, metadata) -> writer.id142006137(Arrays.asList(new String[]{
                metadata.id945878610(),
                report.getLighthouseResult()
                        .id142006137()
                        .id1702790497()
                        .id142006137()
                        .map(id1751938012::id1986286646)
                        .orElse("")
        }));
    }

    @Override
    public String formatValue(uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse report) {
        // The summary is a fixed localized label and does not depend on the report.
        return uk.co.mivotor.seospider.i18n.Messages
                .translate("pagespeed.issue_found");
    }

}
