/*
 * Builds a three-column report. After the translated header row, it walks every page in the list
 * returned for id558649308.id234677204 and publishes one-based progress for each page. For each
 * page, id1546695552 supplies both a list of raw link strings and a single canonical value. Each
 * raw link becomes a row of page URL, link and that canonical, so pages without raw links write no
 * rows. The writer hook id185793919 runs after the header, after each row and after each page.
 */
package seo.spider.g;

import java.util.Arrays;
import java.util.List;

import seo.spider.config.SegmentInfo;
import seo.spider.spider.id1524435892;
import uk.co.mivotor.seospider.J.id234677204;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.utils.t.id247932021;

public final class HreflangNonCanonicalReturnLinksReport extends id1491090013<id990626564> {

    public HreflangNonCanonicalReturnLinksReport(id990626564 crawl) {
        super("hreflang non canonical return links report", crawl);
    }

    @Override
    protected final void id1986286646(SegmentInfo segmentInfoFilterToUse, id247932021 printWriter) {
        List<String> headers = Arrays.asList(
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.hreflang_non_canonical_links.heading.url"),
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.hreflang_non_canonical_links.heading.return_link_url"),
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.hreflang_non_canonical_links.heading.canonical")
        );

        printWriter.id1986286646(headers);
        id185793919(printWriter);

        id234677204 filter = id185793919_2.id1986286646(seo.spider.seoelements.id558649308.id234677204);
        id1524435892 progress;
        for (int i = 0; i < filter.id142006137(); i++) {
            progress = new id1524435892(id142006137_2, i + 1, filter.id142006137());
            id185793919_2.id185793919().id1986286646(progress);
            id995128248 pageWithLinks = filter.id1986286646(i);

            List<String> rawLinks = seo.spider.seoelements.id1546695552.id185793919(pageWithLinks).id185793919();
            String url = pageWithLinks.id945878610();
            // The canonical is looked up once per page and repeated on every row for it. For
            // example, three raw links give three rows sharing one canonical value.
            String canonical = seo.spider.seoelements.id1546695552.id142006137(pageWithLinks);
            for (String rawLink : rawLinks) {
                printWriter.id142006137(Arrays.asList(url, rawLink, canonical));
                id185793919(printWriter);
            }
            id185793919(printWriter);
        }
    }
}
