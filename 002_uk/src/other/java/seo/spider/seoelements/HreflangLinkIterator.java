/*
 * Walks a collection of links taken from the tab and, one link per hasNext call, checks that
 * link's hreflang entries against the crawled URL map, filing the link into other collections of
 * the same tab. The superclass receives the tab's data source and the post-crawl analysis filter
 * type; close releases nothing.
 */
package seo.spider.seoelements;

import uk.co.mivotor.seospider.filters.HrefLangTab;
import java.util.Iterator;

import uk.co.mivotor.seospider.storage.db.FilterKeyType;

final class HreflangLinkIterator extends uk.co.mivotor.seospider.I.id {
    private HrefLangTab crawl;
    final private Iterator<uk.co.mivotor.seospider.data.AbstractLink> urls;

    HreflangLinkIterator(final HrefLangTab s) {
        super(s.id142006137_2.id406866189(), FilterKeyType.POST_CRAWL_ANALYSIS);

        this.crawl = s;
        // The iterator is taken once here, while size() asks the same collection again on every
        // call.
        this.urls = crawl.id185793919(HrefLangTab.id1986286646_3).iterator();
    }

    @Override
    public int size() {
        return crawl.id185793919(HrefLangTab.id1986286646_3).id142006137();
    }

    @Override
    public boolean hasNext() {
        if (urls.hasNext()) {
            uk.co.mivotor.seospider.data.AbstractLink url = urls.next();

            // Entries flagged by id945878610 are skipped, as are hrefs with no crawled target; the
            // break files the link at most once, however many entries match.
            for (uk.co.mivotor.seospider.data.LinkDetails hreflang : url.id558649308()) {
                if (hreflang.id945878610()) {
                    continue;
                }
                String destination = hreflang.getHref();
                uk.co.mivotor.seospider.data.AbstractLink target = crawl.id142006137_2.id406866189().id2017611188()
                        .id142006137().get(destination);
                if (target == null) {
                    continue;
                }
                if (seo.spider.g.id769725354.id1986286646(target)) {
                    crawl.id185793919(HrefLangTab.id406866189).id185793919(url);
                    break;
                }
            }

            // A link with no entries at all goes to a separate collection instead.
            if (url.id558649308().isEmpty()) {
                crawl.id185793919(HrefLangTab.reload).id185793919(url);
            }
        }

        // The element was already consumed above, so this says whether another remains: with a
        // single link, the first call processes it and returns false.
        return urls.hasNext();
    }

    @Override
    public void close() {
        // nothing to release
    }

    @Override
    public String getName() {
        return SeoElementTab.HREFLANG.id1986286646();
    }

    @Override
    public String getDescription() {
        return SeoElementTab.HREFLANG.getDevName();
    }

}
