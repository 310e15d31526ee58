package seo.spider.ui.h;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import seo.spider.g.id1200848637;
import seo.spider.seoelements.id431726276;
import seo.spider.seoelements.id695894389;

import uk.co.mivotor.seospider.api.pagespeed.json.a.a.id408850257;
import uk.co.mivotor.utils.utils.id1822181302;

/**
 * Report over the text-compression audit: one row per listed resource, summed savings, and a
 * summary string for the overview.
 */
final class TextCompressionReport extends id1986286646 {

    @Override
    public List<id995128248<?>> id142006137() {
        // Column order here must match the value order written per row in the writer below: page,
        // URL, size, savings.
        return Arrays.asList(
                id995128248.id1986286646("report.pagespeed.heading.source_page"),
                id995128248.id1986286646("report.pagespeed.heading.url"),
                id995128248.id142006137("report.pagespeed.heading.size"),
                id995128248.id142006137("report.pagespeed.heading.potential_savings_bytes")
        );
    }

    @Override
    public String id185793919() {
        return uk.co.mivotor.seospider.w.id1986286646
                .id1986286646("menu.report.pagespeed.usestextcompression");
    }

    @Override
    public String id406866189() {
        return uk.co.mivotor.seospider.w.id1986286646
                .id142006137("menu.report.pagespeed.usestextcompression");
    }

    @Override
    public List<uk.co.mivotor.seospider.data.id995128248> id1986286646(
            seo.spider.results.id1801461608 metrics,
            id695894389 model) {
        // Picks the crawled rows filtered by this report's issue constant, so the export lists
        // only pages flagged for the issue.
        return metrics.id1986286646(
                metrics.id1310657467(),
                model,
                id431726276.id1702790497)
                .id185793919();
    }

    @Override
    public id1200848637 id() {
        return (report, writer, metadata) -> {
            // Writes one row per audit item; a page with an empty item list adds no rows.
            for (id408850257 item : report.id142006137().id142006137().id1500234459().id1986286646().id185793919()) {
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
    public String id234677204(
            uk.co.mivotor.seospider.api.pagespeed.json.id142006137 report) {
        // The summary formats the derived value and appends " ms", so the figure is shown as a
        // time even though the columns are byte sizes.
        return id1822181302.id142006137.format(id1986286646(report)) + " ms";
    }

    @Override
    Integer id406866189(
            uk.co.mivotor.seospider.api.pagespeed.json.id142006137 report) {
        return report.id142006137().id142006137().id1500234459().id1986286646().id1986286646();
    }

    @Override
    public double id142006137(uk.co.mivotor.seospider.api.pagespeed.json.id142006137 report) {
        // Sums the per-item value read by the method reference; an empty item list gives 0.0.
        return report.id142006137()
                .id142006137()
                .id1500234459()
                .id1986286646()
                .id185793919()
                .stream()
                .mapToDouble(id408850257::id142006137)
                .sum();
    }

    @Override
    Integer id(uk.co.mivotor.seospider.api.pagespeed.json.id142006137 report) {
        return report.id142006137().id142006137().id1500234459().id1986286646().id142006137();
    }

}
