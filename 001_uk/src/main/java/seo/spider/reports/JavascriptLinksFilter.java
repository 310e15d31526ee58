/*
 * Selects the internal hyperlinks that were found through JavaScript rather than in the raw HTML.
 * The constructor fixes the filter key, the visible columns and the single tab. matches tests each
 * candidate link, and the remaining overrides give outlink direction and the menu label key.
 */
package seo.spider.reports;

import java.util.EnumSet;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkOrigin;
import uk.co.mivotor.seospider.data.LinkType;

public final class JavascriptLinksFilter extends ElementFilterBase {

    public JavascriptLinksFilter() {
        // Fifteen link columns are shown, and the only tab offered is internal hyperlinks.
        super(
                SeoElementFilterKey.JAVASCRIPT_CONTAINS_JS_LINKS,
                EnumSet.of(ElementType2.TYPE, ElementType2.SOURCE, ElementType2.SOURCE_SEGMENTS, ElementType2.DESTINATION, ElementType2.DESTINATION_SEGMENTS, ElementType2.ANCHOR, ElementType2.ALT_TEXT, ElementType2.FOLLOW, ElementType2.TARGET, ElementType2.REL, ElementType2.STATUS_CODE, ElementType2.STATUS, ElementType2.PATH_TYPE, ElementType2.LINK_PATH, ElementType2.LINK_POSITION),
                EnumSet.of(LinkType2.INTERNAL_HYPERLINKS)
        );
    }

    @Override
    public boolean matches(CrawlSessionResults crawl, DiffType type, Link candidate) {
        // A link must pass both checks to match: it was discovered by JavaScript, and it is an
        // anchor href. JS-found links of other types and HTML-found anchors are both excluded.
        return candidate.getOrigin() == LinkOrigin.JS
                && candidate.getType() == LinkType.AHREF;
    }

    @Override
    public LinkDirection getDirection() {
        // Links are reported from the source page outward, so the source column is the page that
        // contains the JS link.
        return LinkDirection.OUTLINKS;
    }

    @Override
    protected String getMessageKey() {
        return "menu.bulkexport.javascript.pages_with_js_links";
    }
}
