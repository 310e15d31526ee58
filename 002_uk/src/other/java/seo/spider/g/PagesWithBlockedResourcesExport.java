/*
 * Defines an OUTLINKS-direction bulk export for the blocked-resources filter key. It passes its
 * parent two EnumSets: source, destination and their segments, and JS_RESOURCE. It then decides
 * for each relationship whether to include it.
 */
package seo.spider.g;

import java.util.EnumSet;

import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.id117210739;
import uk.co.mivotor.seospider.data.id995128248;

public final class PagesWithBlockedResourcesExport extends id896187477 {

    public PagesWithBlockedResourcesExport() {
        super(SeoElementFilterKey.JAVASCRIPT_PAGES_WITH_BLOCKED_RESOURCES, EnumSet.of(id1887808913.SOURCE, id1887808913.SOURCE_SEGMENTS,
                id1887808913.DESTINATION, id1887808913.DESTINATION_SEGMENTS), EnumSet.of(id1666320373.JS_RESOURCE));
    }

    @Override
    public final id1066605186 id1986286646() {
        return id1066605186.OUTLINKS;
    }

    @Override
    protected final String id234677204() {
        return "menu.bulkexport.javascript.pages_with_blocked_resources";
    }

    @Override
    public final boolean id1986286646(seo.spider.results.id1801461608 spider, seo.spider.results.id results, id117210739 relationship) {
        // Starts false, so a relationship whose id1434253325 page is not found by id1986286646 is
        // excluded. Otherwise, id1432038781.id234677204 decides from the found page.
        boolean isPageWithBlockedResources = false;
        id995128248 sourcePage = spider.id1986286646(relationship.id1434253325(), results);
        if (sourcePage != null) {
            isPageWithBlockedResources = seo.spider.seoelements.id1432038781.id234677204(sourcePage);
        }
        return isPageWithBlockedResources;
    }

}
