package seo.spider.seoelements;

import seo.spider.spider.ContentTypeChecks;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.filters.AbstractPageSpeedFilter;
import uk.co.mivotor.seospider.filters.FilterRule;

/**
 * Filters out link styles.
 *
 */
public final class LinkDataFilter implements FilterRule {
    /**
     * Element owning this filter.
     */
    private AbstractPageSpeedFilter source;

    /**
     * Creates a {@code LinkDataFilter}.
     *
     * @param source the element.
     */
    public LinkDataFilter(final AbstractPageSpeedFilter source) {
        this.source = source;
    }

    /**
     * Stylesheet link records match, and they are listed under the owning element's link key.
     */
    @Override
    public final boolean matches(final AbstractLink data) {
        // The data must be a LinkRecord. Any other type causes a ClassCastException.
        return ContentTypeChecks.isStylesheet((PageRecord) data);
    }

    @Override
    public final SeoElementFilterKey getKey() {
        return this.source.getLinkKey();
    }
}
