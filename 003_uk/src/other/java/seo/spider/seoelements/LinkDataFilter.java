package seo.spider.seoelements;

import seo.spider.spider.ContentTypeChecks;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.LinkRecord;

/**
 * Filters out link styles.
 *
 */
public final class LinkDataFilter implements SeoElementFilter {
    /**
     * Element owning this filter.
     */
    private AbstractSeoElement2 source;

    /**
     * Creates a {@code LinkDataFilter}.
     *
     * @param source the element.
     */
    public LinkDataFilter(final AbstractSeoElement2 source) {
        this.source = source;
    }

    /**
     * Stylesheet link records match, and they are listed under the owning element's link key.
     */
    @Override
    public final boolean matches(final AbstractCacheableData data) {
        // The data must be a LinkRecord. Any other type causes a ClassCastException.
        return ContentTypeChecks.isStylesheet((LinkRecord) data);
    }

    @Override
    public final SeoElementFilterKey getFilterKey() {
        return this.source.getLinkKey();
    }
}
