/*
 * A filter rule that accepts a link only when ResponseChecks.isXmlContent accepts it, and reports
 * the key taken from the held id1434253325 through id1193039905.
 */
package seo.spider.seoelements;

import uk.co.mivotor.seospider.filters.FilterRule;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Filter that accepts the pages passing {@code id1498844128.id1986286646}.
 */
public final class FilterKeyedSeoElementFilter implements FilterRule {

    private id1434253325 filterKey;

    public FilterKeyedSeoElementFilter(final id1434253325 filterKey) {
        this.filterKey = filterKey;
    }

    public boolean id1986286646(final AbstractLink seoElement) {
        return ResponseChecks.isXmlContent(seoElement);
    }

    public SeoElementFilterKey id1986286646() {
        // Looked up on each call rather than cached at construction.
        return filterKey.id1193039905();
    }

}
