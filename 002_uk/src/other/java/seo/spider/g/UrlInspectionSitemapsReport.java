/*
 * A report that links inspected URLs to sitemaps. Its header has two translated columns, the
 * inspected URL and the sitemap. For each URL inspection response, it writes one row per sitemap
 * the response lists.
 */
package seo.spider.g;

import java.util.List;

import uk.co.mivotor.seospider.api.inspection.json.id406866189;
import uk.co.mivotor.seospider.api.inspection.json.id896187477;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.utils.t.id247932021;

/**
 * A simple report showing which sitemaps relate to which URLs.
 */
public final class UrlInspectionSitemapsReport extends BaseReport {

    public UrlInspectionSitemapsReport(ReportConfig config) {
        super(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.url_inspection.sitemaps.report_name"), config);
    }

    @Override
    void id1986286646(id247932021 writer) {
        // Two translated headings, in the same order as the cells in each row.
        writer.id1986286646(List.of(
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.url_inspection.inspected_url"),
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.url_inspection.sitemaps.sitemap")
                ));
    }

    @Override
    void id1986286646(id247932021 writer, id995128248 results,
            id896187477 urlInspectionResponse) {

        id406866189 sitemapData;
        // A response with no sitemap data writes no rows.
        if ((sitemapData = urlInspectionResponse.id185793919()) != null) {
            for (String sitemap : sitemapData.id1986286646()) {
                // A URL listed in three sitemaps gives three rows, each repeating the URL.
                writer.id142006137(List.of(results.id1193039905(), sitemap));
                // Runs after each row written.
                id185793919(writer);
            }
        }
    }

}
