/*
 * Exports the links pointing into pages under the soft 404 filter, since its direction is INLINKS,
 * with a fixed bulk-export title key.
 */
package seo.spider.reports;

import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Exports the inlinks of pages flagged as soft 404s.
 */
public final class Soft404InlinksReport extends ElementFilterBase {

    public Soft404InlinksReport() {
        super(SeoElementFilterKey.CONTENT_SOFT_404_PAGES);
    }

    @Override
    public final LinkDirection getDirection() {
        return LinkDirection.INLINKS;
    }

    @Override
    protected final String getMessageKey() {
        return "menu.bulkexport.content.soft_404_inlinks";
    }
}
