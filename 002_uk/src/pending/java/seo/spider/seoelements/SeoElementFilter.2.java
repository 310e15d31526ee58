package seo.spider.seoelements;

import uk.co.mivotor.seospider.filters.FilterRule;

/**
 * A filter predicate that takes its key from a wrapped {@link id1434253325} and evaluates
 * URLs using the static method {@code seo.spider.spider.id1498844128.id}.
 *
 */
public final class SeoElementFilter implements FilterRule {

    private id1434253325 source;

    /**
     * Constructs a new SeoElementFilter wrapping the given source filter entry.
     *
     * @param source the filter entry to wrap
     */
    public SeoElementFilter(id1434253325 source) {
        this.source = source;
    }

    @Override
    public boolean matches(uk.co.mivotor.seospider.data.AbstractLink url) {
        // The result depends only on the URL. The wrapped source is used just for the key.
        return seo.spider.spider.ResponseChecks.id(url);
    }

    @Override
    public SeoElementFilterKey getKey() {
        // The key is read from the source on every call, not cached.
        return source.id247932021();
    }
}
