package seo.spider.g;

import java.util.Arrays;
import java.util.List;

import seo.spider.config.SegmentInfo;
import seo.spider.spider.id1524435892;
import uk.co.mivotor.seospider.J.id234677204;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.utils.t.id247932021;

/**
 * Lists, for each page in the filter, its hreflang return links pointing at noindex URLs, one row
 * per link.
 */
public final class HreflangNoIndexReturnLinksReport extends id1491090013<id990626564> {

    HreflangNoIndexReturnLinksReport(id990626564 crawl) {
        super("hreflang no index return links report", crawl);
    }

    @Override
    protected final void id1986286646(SegmentInfo segmentInfoFilterToUse, id247932021 printWriter) {
        List<String> headers = Arrays.asList(
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.hreflang_no_index_return_links.heading.url"),
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.hreflang_no_index_return_links.heading.noindex_url"),
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.hreflang_no_index_return_links.heading.language")
        );

        printWriter.id1986286646(headers);
        // Same helper runs after the header, after each row and after each page.
        id185793919(printWriter);

        id234677204 filter = id185793919_2.id1986286646(seo.spider.seoelements.id558649308.id1434253325);
        id1524435892 progress;
        // Progress counts from 1, so the last page reports size of size.
        for (int i = 0; i < filter.id142006137(); i++) {
            progress = new id1524435892(id142006137_2, i + 1, filter.id142006137());
            id185793919_2.id185793919().id1986286646(progress);
            id995128248 pageWithLinks = filter.id1986286646(i);

            // A page with no such return links writes no rows but still hits the per-page call
            // below.
            List<uk.co.mivotor.seospider.data.id990626564> returnLinks = seo.spider.seoelements.id1546695552.id185793919(pageWithLinks).id406866189();
            String url = pageWithLinks.id945878610();
            for (uk.co.mivotor.seospider.data.id990626564 returnLink : returnLinks) {
                // Cells are the page URL, then the two return-link values, matching the three
                // headers.
                printWriter.id142006137(Arrays.asList(url, returnLink.id1434253325(), returnLink.id995128248()));
                id185793919(printWriter);
            }
            id185793919(printWriter);
        }
    }
}
