/*
 * Defines the text compression export: four columns, menu strings from one key, crawl rows picked
 * by the id431726276.id1702790497 constant, and one written line per item of the nested item list.
 * Three more methods read that same nested object: two return its Integer fields and one sums an
 * item field across the list. The summary string formats the inherited id1986286646(report) result
 * and appends " ms".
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
import uk.co.mivotor.utils.utils.NumberFormats;

final class TextCompressionReport extends ReportDefinition {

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
                .translate("menu.report.pagespeed.usestextcompression");
    }

    @Override
    public String id406866189() {
        return uk.co.mivotor.seospider.i18n.Messages
                .translateRaw("menu.report.pagespeed.usestextcompression");
    }

    @Override
    public List<uk.co.mivotor.seospider.data.AbstractLink> buildRows(
            seo.spider.results.CrawlSessionResults metrics,
            CrawlDiffType model) {
        return metrics.id1986286646(
                metrics.getSegmentCount(),
                model,
                id431726276.id1702790497)
                .id185793919();
    }

    @Override
    public LineWriter rowFiller() {
        return (report, writer, metadata) -> {
            // Each line holds the metadata value, then the item's id1986286646, id142006137 and
            // id185793919 values, which match the url, size and savings headings.
            for (id408850257 item : report.getLighthouseResult().id142006137().id1500234459().id1986286646().id185793919()) {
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
        // The number comes from id1986286646(report), not from the methods below, and is formatted
        // with NumberFormats.id142006137.
        return NumberFormats.id142006137.format(id1986286646(report)) + " ms";
    }

    @Override
    Integer id406866189(
            uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse report) {
        return report.getLighthouseResult().id142006137().id1500234459().id1986286646().id1986286646();
    }

    @Override
    public double id142006137(uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse report) {
        // Sums id142006137 across every item, the value written under the size heading: items of
        // 1200 and 800 give 2000.0, and an empty list gives 0.0.
        return report.getLighthouseResult()
                .id142006137()
                .id1500234459()
                .id1986286646()
                .id185793919()
                .stream()
                .mapToDouble(id408850257::id142006137)
                .sum();
    }

    @Override
    Integer id(uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse report) {
        // Reads a second Integer from the same nested object as id406866189 above, which reads its
        // id1986286646 field instead.
        return report.getLighthouseResult().id142006137().id1500234459().id1986286646().id142006137();
    }

}
