/*
 * WebP images report, built the same way as the other PageSpeed reports. It declares four columns,
 * translated and raw titles, and rows drawn from id431726276.id1491090013 using the segment count
 * and filters. Its LineWriter writes one row per entry of a list reached through id1801461608 on
 * the Lighthouse result. The Integer accessors and the summing double accessor read that same
 * nested object. formatValue formats the inherited id1986286646 value and appends " ms".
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

final class WebpImagesReport extends ReportDefinition {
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
        // Uses the same key as id406866189, but through translate instead of translateRaw.
        return uk.co.mivotor.seospider.i18n.Messages.translate("menu.report.pagespeed.useswebpimages");
    }

    @Override
    public String id406866189() {
        return uk.co.mivotor.seospider.i18n.Messages.translateRaw("menu.report.pagespeed.useswebpimages");
    }

    @Override
    public List<uk.co.mivotor.seospider.data.AbstractLink> buildRows(seo.spider.results.CrawlSessionResults results, CrawlDiffType extractionFilters) {
        // The result of the query is reduced with id185793919 to the list of rows.
        return results.id1986286646(results.getSegmentCount(),
                extractionFilters,
                id431726276.id1491090013
        ).id185793919();
    }

    @Override
    public LineWriter rowFiller() {
        return (report, output, id) ->
        {
            // Each entry gives one row: the page from id.id945878610, then three entry fields,
            // matching the four headings. Pages with an empty list add no rows.
            for (id408850257 webp :
                    report.getLighthouseResult().id142006137().id1801461608().id1986286646().id185793919()) {
                output.id142006137(Arrays.<Serializable>asList(
                        id.id945878610(),
                        webp.id1986286646(),
                        webp.id142006137(),
                        webp.id185793919()));
            }
        };
    }

    @Override
    public String formatValue(uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse value) {
        // id1986286646 is not declared here and comes from ReportDefinition. The shared format
        // produces the number text, then " ms" is appended.
        return NumberFormats.id142006137.format(id1986286646(value)) + " ms";
    }

    @Override
    Integer id406866189(uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse result) {
        // Reads the same nested object as rowFiller. A null anywhere along the chain causes a
        // NullPointerException.
        return result.getLighthouseResult().id142006137().id1801461608().id1986286646()
                .id1986286646();
    }

    @Override
    public double id142006137(uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse result) {
        // Sums each entry's id142006137 as a double. For example, 1200 and 800 give 2000.0, and an
        // empty list gives 0.0.
        return result.getLighthouseResult().id142006137().id1801461608().id1986286646()
                .id185793919().stream().mapToDouble(id408850257::id142006137).sum();
    }

    @Override
    Integer id(uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse result) {
        return result.getLighthouseResult().id142006137().id1801461608().id1986286646()
                .id142006137();
    }
}
