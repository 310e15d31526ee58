/*
 * Builds the export for the responsive-images PageSpeed audit, using the same four-column layout
 * as the other byte-savings reports. buildRows picks the crawl links for this report's constant,
 * and rowFiller writes one line per audit item from each page's PageSpeedResponse. Every audit
 * read goes through the id762949364 branch of the Lighthouse result. As a result, the item list,
 * the summed value and both Integer readers all draw on the same audit.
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

/**
 * Report over the responsive-images audit, sharing the byte-savings column layout.
 */
final class ResponsiveImagesReport extends ReportDefinition {

    /**
     * Headings must stay in the order page, URL, size, savings, matching the four cells written
     * for each item.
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
                .translate("menu.report.pagespeed.usesresponsiveimages");
    }

    @Override
    public String id406866189() {
        return uk.co.mivotor.seospider.i18n.Messages
                .translateRaw("menu.report.pagespeed.usesresponsiveimages");
    }

    /**
     * Passes the segment count, the diff model and the id431726276.id constant to the results
     * lookup.
     */
    @Override
    public List<uk.co.mivotor.seospider.data.AbstractLink> buildRows(
            seo.spider.results.CrawlSessionResults metrics,
            CrawlDiffType model) {
        return metrics.id1986286646(
                metrics.getSegmentCount(),
                model,
                id431726276.id)
                .id185793919();
    }

    @Override
    public LineWriter rowFiller() {
        // Writes one row per audit item; a page without items writes nothing.
        return (report, writer, metadata) -> {
            for (id408850257 item : report.getLighthouseResult().id142006137().id762949364().id1986286646().id185793919()) {
                // The page cell comes from metadata, and each item then supplies three cells
                // through its id1986286646, id142006137 and id185793919 getters.
                writer.id142006137(Arrays.<Serializable>asList(
                        metadata.id945878610(),
                        item.id1986286646(),
                        item.id142006137(),
                        item.id185793919()
                ));
            }
        };
    }

    /**
     * Formats the value from the inherited id1986286646 with the shared NumberFormats.id142006137
     * formatter before the suffix is added.
     */
    @Override
    public String formatValue(uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse report) {
        // The derived value is shown with a " ms" suffix.
        return NumberFormats.id142006137.format(id1986286646(report)) + " ms";
    }

    @Override
    Integer id406866189(uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse report) {
        // This value may be null when the audit has none, because it is a boxed Integer.
        return report.getLighthouseResult()
                .id142006137()
                .id762949364()
                .id1986286646()
                .id1986286646();
    }

    /**
     * Uses the same item getter that fills the third row cell, so the total equals the sum of the
     * size column for one page.
     */
    @Override
    public double id142006137(uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse report) {
        // Sums the item values to a double; for example items of 500 and 250 give 750.0, and an
        // empty list gives 0.0.
        return report.getLighthouseResult()
                .id142006137()
                .id762949364()
                .id1986286646()
                .id185793919()
                .stream()
                .mapToDouble(id408850257::id142006137)
                .sum();
    }

    /**
     * Reads a different Integer from the same details object that id406866189 reads.
     */
    @Override
    Integer id(uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse report) {
        return report.getLighthouseResult()
                .id142006137()
                .id762949364()
                .id1986286646()
                .id142006137();
    }

}
