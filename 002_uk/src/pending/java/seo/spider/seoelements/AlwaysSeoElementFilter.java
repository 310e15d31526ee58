package seo.spider.seoelements;

import uk.co.mivotor.seospider.data.id995128248;

/**
 * Filter that accepts every page.
 */
public final class AlwaysSeoElementFilter implements id247932021 {

    /**
     * Supplies only the filter key; acceptance ignores it.
     */
    private id1434253325 filterKey;

    public AlwaysSeoElementFilter(final id1434253325 filterKey) {
        this.filterKey = filterKey;
    }

    public boolean id1986286646(final id995128248 seoElement) {
        return true;
    }

    public SeoElementFilterKey id1986286646() {
        return filterKey.id617849390();
    }

}
