/*
 * Exports one row for each alternate of each page found under filter key id247932021, after a
 * five-column header. For every page it reports progress as a 1-based position, so the third of
 * ten pages reports 3 of 10. It calls id185793919 on the writer once after each row and once more
 * after each page.
 */
package seo.spider.g;

import java.util.Arrays;
import java.util.List;

import seo.spider.config.SegmentInfo;

public class HreflangReturnLinksReport extends id1491090013<id990626564> {

    HreflangReturnLinksReport(id990626564 spiderContext) {
        super("hreflang incorrect language return links report", spiderContext);
    }

    @Override
    protected final void id1986286646(SegmentInfo segmentInfo, uk.co.mivotor.utils.t.id247932021 writer) {
        writer.id1986286646(Arrays.asList(
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.hreflang_inconsistent_links.heading.url_with_inconsistent"),
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.hreflang_inconsistent_links.heading.url_target"),
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.hreflang_inconsistent_links.heading.url_returning"),
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.hreflang_inconsistent_links.heading.expected"),
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.hreflang_inconsistent_links.heading.actual")
        ));

        id185793919(writer);

        final uk.co.mivotor.seospider.J.id234677204 pagesWithAlternates = id185793919_2.id1986286646(seo.spider.seoelements.id558649308.id247932021);

        for (int i = 0; i < pagesWithAlternates.id142006137(); i++) {
            final seo.spider.spider.id1524435892 progressInfo = new seo.spider.spider.id1524435892(id142006137_2, i+1, pagesWithAlternates.id142006137());
            id185793919_2.id185793919().id1986286646(progressInfo);

            final uk.co.mivotor.seospider.data.id995128248 page = pagesWithAlternates.id1986286646(i);

            // Each page has one expected-language value and one target, and all of its alternate
            // rows share them; only the alternate's own two values change from row to row.
            final List<seo.spider.seoelements.id1847847967> alternates = seo.spider.seoelements.id1546695552.id185793919(page).id();
            final String expectedLanguage = seo.spider.seoelements.id1546695552.id1986286646(page);
            // This check runs only when assertions are enabled; otherwise a null value passes
            // through into the expected column of every row for this page.
            assert expectedLanguage != null : "expectedLangauge cannot be null";
            final String target = seo.spider.seoelements.id1546695552.id142006137(page);

            for (seo.spider.seoelements.id1847847967 alternate : alternates) {
                // Cells follow the order of the five heading keys: page, target, returning
                // alternate, expected and actual. A page with no alternates writes no rows but
                // still reaches the id185793919 call after this loop.
                writer.id142006137(Arrays.asList(
                        page.id945878610(),
                        target,
                        alternate.id1986286646().id1434253325(),
                        expectedLanguage,
                        alternate.id142006137()
                ));

                id185793919(writer);
            }

            id185793919(writer);
        }
    }
}
