/*
 * Builds the export for the legacy-JavaScript PageSpeed audit by supplying what ReportDefinition
 * needs: a four-column header, a menu label in translated and raw form, the crawl links to
 * include, and a row writer. buildRows selects pages from the crawl results. rowFiller is then
 * handed each page's PageSpeedResponse and writes one line per audit item under the headings.
 * formatValue and id read a summary string and an Integer from the same audit object that
 * rowFiller walks.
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

import uk.co.mivotor.seospider.api.pagespeed.json.a.a.id408850257;

/**
 * Report over the legacy-JavaScript audit, using the byte-savings column layout.
 */
final class LegacyJavascriptReport extends ReportDefinition {

    /**
     * The two string columns hold the page and the item URL, and the two integer columns hold item
     * values; this order must match the four values rowFiller writes.
     */
    @Override
    public List<ReportColumn<?>> headings() {
        return Arrays.asList(
                ReportColumn.ofString("report.pagespeed.heading.source_page"),
                ReportColumn.ofString("report.pagespeed.heading.url"),
                ReportColumn.ofInteger("report.pagespeed.heading.size"),
                ReportColumn.ofInteger("report.pagespeed.heading.potential_savings_bytes")
        );
    }

    @Override
    public String id185793919() {
        return uk.co.mivotor.seospider.i18n.Messages
                .translate("menu.report.pagespeed.legacy_javascript");
    }

    /**
     * Passes the same message key as the translated label to translateRaw, so the two labels stay
     * paired.
     */
    @Override
    public String id406866189() {
        return uk.co.mivotor.seospider.i18n.Messages
                .translateRaw("menu.report.pagespeed.legacy_javascript");
    }

    /**
     * Hands the results lookup the current segment count, the diff model and the id1248119542
     * constant, then returns the list produced by id185793919.
     */
    @Override
    public List<uk.co.mivotor.seospider.data.AbstractLink> buildRows(
            seo.spider.results.CrawlSessionResults metrics,
            CrawlDiffType model) {
        return metrics.id1986286646(
                metrics.getSegmentCount(),
                model,
                id431726276.id1248119542)
                .id185793919();
    }

    @Override
    public LineWriter rowFiller() {
        return (report, writer, metadata) -> {
            // Writes one row per listed item in the order page, URL, size, savings.
            for (id408850257 item : report.getLighthouseResult().id142006137().id1575041401().id1986286646().id185793919()) {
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
        // The summary is taken directly from the audit as a string rather than built from the
        // items.
        return report.getLighthouseResult()
                .id142006137()
                .id1575041401()
                .id142006137();
    }

    /**
     * Reads an Integer from the details object whose item list rowFiller iterates.
     */
    @Override
    Integer id(uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse report) {
        return report.getLighthouseResult().id142006137().id1575041401().id1986286646().id142006137();
    }

}
