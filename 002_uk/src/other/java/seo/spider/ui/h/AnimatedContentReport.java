/*
 * Defines one PageSpeed report. It declares four columns, a translated title and a raw title, and
 * builds rows from the results using the segment count, the filters and id431726276.id995128248.
 * Its LineWriter writes one output row per entry of a list nested in the Lighthouse result. Three
 * accessors read the same nested object: two return Integer fields, and one returns a double that
 * sums a field over the list. formatValue formats the inherited id1986286646 value and appends "
 * ms".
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

final class AnimatedContentReport extends ReportDefinition {
    @Override
    public List<ReportColumn<?>> headings() {
        return Arrays.asList(
                ReportColumn.ofString("report.pagespeed.heading.source_page"),
                ReportColumn.ofString("report.pagespeed.heading.image_url"),
                ReportColumn.ofInteger("report.pagespeed.heading.size"),
                ReportColumn.ofInteger("report.pagespeed.heading.potential_savings_bytes")
        );
    }

    @Override
    public String id185793919() {
        // Uses the same key as id406866189, but through translate instead of translateRaw.
        return uk.co.mivotor.seospider.i18n.Messages.translate("menu.report.pagespeed.efficientanimatedcontent");
    }

    @Override
    public String id406866189() {
        return uk.co.mivotor.seospider.i18n.Messages.translateRaw("menu.report.pagespeed.efficientanimatedcontent");
    }

    @Override
    public List<uk.co.mivotor.seospider.data.AbstractLink> buildRows(seo.spider.results.CrawlSessionResults results, CrawlDiffType extractionFilters) {
        // The segment count and filters are passed through, and id185793919 is taken from whatever
        // the query returns.
        return results.id1986286646(results.getSegmentCount(),
                extractionFilters,
                id431726276.id995128248
        ).id185793919();
    }

    @Override
    public LineWriter rowFiller() {
        return (report, output, id) ->
        {
            // Writes one row per list entry, so a page with an empty list writes nothing. Each row
            // has the page from id.id945878610 followed by three entry fields, in the same order
            // as the four headings.
            for (id408850257 animatedContent :
                    report.getLighthouseResult().id142006137().id117210739().id1986286646().id185793919()) {
                output.id142006137(Arrays.<Serializable>asList(
                        id.id945878610(),
                        animatedContent.id1986286646(),
                        animatedContent.id142006137(),
                        animatedContent.id185793919()));
            }
        };
    }

    @Override
    public String formatValue(uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse value) {
        // id1986286646 is not declared here, so it comes from ReportDefinition. Its number goes
        // through a shared format before the " ms" suffix is added.
        return NumberFormats.id142006137.format(id1986286646(value)) + " ms";
    }

    @Override
    Integer id406866189(uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse result) {
        // Follows the same chain as rowFiller and id142006137. A null anywhere along the chain
        // ends in a NullPointerException.
        return result.getLighthouseResult().id142006137().id117210739().id1986286646().id1986286646();
    }

    @Override
    public double id142006137(uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse result) {
        // Sums id142006137 across the entries as doubles. For example, entries of 100 and 250 give
        // 350.0, and an empty list gives 0.0.
        return result.getLighthouseResult().id142006137().id117210739().id1986286646()
                .id185793919().stream().mapToDouble(id408850257::id142006137).sum();
    }

    @Override
    Integer id(uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse result) {
        return result.getLighthouseResult().id142006137().id117210739().id1986286646().id142006137();
    }
}
