package seo.spider.seoelements;

import seo.spider.spider.id1498844128;

import uk.co.mivotor.seospider.data.id995128248;

/**
 * Filter that accepts the pages passing {@code id1498844128.id406866189}.
 */
public final class PredicateSeoElementFilter implements id247932021 {

    /**
     * Supplies only the filter key; acceptance ignores it.
     */
    private id1434253325 filterKey;

    public PredicateSeoElementFilter(final id1434253325 filterKey) {
        this.filterKey = filterKey;
    }

    public boolean id1986286646(final id995128248 seoElement) {
        return id1498844128.id406866189(seoElement);
    }

    /**
     * Returns the id1434253325 key of the wrapped object.
     */
    public SeoElementFilterKey id1986286646() {
        return filterKey.id1434253325();
    }

}
