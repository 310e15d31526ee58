/*
 * Selects JavaScript resource links whose source page has blocked resources, listed as outlinks.
 * matches looks up the page data at the link's element path and passes it to the blocked-resources
 * processor, whose answer becomes the result.
 */
package seo.spider.reports;

import java.util.EnumSet;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.BlockedResourcesDependentUrlProcessor;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;

/**
 * Filter the Javascript tab to only return pages with blocked resources
 */
public final class JavascriptBlockedResourcesFilter extends ElementFilterBase {

    public JavascriptBlockedResourcesFilter() {
        super(SeoElementFilterKey.JAVASCRIPT_PAGES_WITH_BLOCKED_RESOURCES,
                EnumSet.of(ElementType2.SOURCE, ElementType2.SOURCE_SEGMENTS, ElementType2.DESTINATION, ElementType2.DESTINATION_SEGMENTS),
                EnumSet.of(LinkType2.JS_RESOURCE));
    }

    @Override
    public final boolean matches(CrawlSessionResults results,
                                 DiffType diffType,
                                 Link link) {
        AbstractLink source;
        boolean matches = false;
        // A path with no stored data gives false, so such links are never matched.
        if ((source = results.getData(link.getElementPath(), diffType)) != null) {
            matches = BlockedResourcesDependentUrlProcessor.markResolved(source);
        }
        return matches;
    }

    @Override
    protected final String getMessageKey() {
        return "menu.bulkexport.javascript.pages_with_blocked_resources";
    }

    @Override
    public final LinkDirection getDirection() {
        return LinkDirection.OUTLINKS;
    }
}
