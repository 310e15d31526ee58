/*
 * Export of links flagged as containing uncrawlable URLs. It is limited to the MISC link type and
 * crawl-related columns and reported as outlinks.
 */
package seo.spider.reports;

import java.util.EnumSet;

import seo.spider.seoelements.SeoElementFilterKey;

public final class UncrawlableLinksFilter extends ElementFilterBase {

    public UncrawlableLinksFilter() {
        // Unlike the default column set, this drops size, alt text, title, anchor and status
        // columns.
        super(SeoElementFilterKey.LINKS_CONTAINS_UNCRAWLABLE,
                EnumSet.of(ElementType2.TYPE, ElementType2.SOURCE, ElementType2.SOURCE_SEGMENTS,
                        ElementType2.DESTINATION, ElementType2.DESTINATION_SEGMENTS,
                        ElementType2.CRAWLABILITY, ElementType2.FOLLOW, ElementType2.TARGET,
                        ElementType2.REL, ElementType2.PATH_TYPE, ElementType2.LINK_PATH,
                        ElementType2.LINK_POSITION, ElementType2.LINK_ORIGIN),
                EnumSet.of(LinkType2.MISC));
    }

    @Override
    public LinkDirection getDirection() {
        return LinkDirection.OUTLINKS;
    }

    /**
     * Returns false where the base class returns true, so this filter reports itself disabled
     * while its key, columns and direction stay defined.
     */
    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    protected String getMessageKey() {
        return "menu.bulkexport.links.uncrawlable";
    }
}
