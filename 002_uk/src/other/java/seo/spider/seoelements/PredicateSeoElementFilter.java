/*
 * A filter rule that accepts a link only when ResponseChecks.id406866189 accepts it, and reports
 * the key taken from the held id1434253325 through id1434253325.
 */
package seo.spider.seoelements;

import uk.co.mivotor.seospider.filters.FilterRule;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Filter that accepts the pages passing {@code id1498844128.id406866189}.
 */
public final class PredicateSeoElementFilter implements FilterRule {

    private id1434253325 filterKey;

    public PredicateSeoElementFilter(final id1434253325 filterKey) {
        this.filterKey = filterKey;
    }

    public boolean id1986286646(final AbstractLink seoElement) {
        return ResponseChecks.id406866189(seoElement);
    }

    public SeoElementFilterKey id1986286646() {
        // Looked up on each call rather than cached at construction.
        return filterKey.id1434253325();
    }

}
