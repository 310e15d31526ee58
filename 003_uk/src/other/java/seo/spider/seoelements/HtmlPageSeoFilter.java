/*
 * Adapts an AbstractPageSpeedFilter to the FilterRule interface: it matches a page by checking its
 * response content and reports the wrapped filter's dev name as its key.
 */
package seo.spider.seoelements;

import seo.spider.spider.ResponseChecks;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.filters.AbstractPageSpeedFilter;
import uk.co.mivotor.seospider.filters.FilterRule;

public final class HtmlPageSeoFilter implements FilterRule {
    private AbstractPageSpeedFilter elementFilter;

    public HtmlPageSeoFilter(AbstractPageSpeedFilter elementFilter) {
        this.elementFilter = elementFilter;
    }

    @Override
    public final boolean matches(AbstractLink page) {
        // The link is cast to PageRecord, so any other AbstractLink subtype throws
        // ClassCastException here.
        return ResponseChecks.isXmlContent((PageRecord) page);
    }

    @Override
    public final SeoElementFilterKey getKey() {
        return elementFilter.getDevName();
    }
}
