/*
 * A filter rule that accepts every link passed to it and reports the filter key obtained from the
 * id1434253325 held since construction.
 */
package seo.spider.seoelements;

import uk.co.mivotor.seospider.filters.FilterRule;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Filter that accepts every page.
 */
public final class AlwaysSeoElementFilter implements FilterRule {

    private id1434253325 filterKey;

    public AlwaysSeoElementFilter(final id1434253325 filterKey) {
        this.filterKey = filterKey;
    }

    public boolean id1986286646(final AbstractLink seoElement) {
        return true;
    }

    /**
     * The key is fetched through id617849390 on each call rather than stored once.
     */
    public SeoElementFilterKey id1986286646() {
        return filterKey.id617849390();
    }

}
