package seo.spider.seoelements;
import uk.co.mivotor.seospider.filters.FilterRule;

/**
 * Defines a filter applied to {@link uk.co.mivotor.seospider.data.id995128248} objects.
 * Each implementation is responsible for determining whether a given data object satisfies
 * the filter's criteria via {@link #matches(uk.co.mivotor.seospider.data.id995128248)}.
 *
 * <p>The filter's {@link #key()} identifies the category being applied.</p>
 */
public interface SeoElementFilter {

    /**
     * Determines whether the provided data item satisfies this filter's conditions.
     *
     * @param data the input {@link uk.co.mivotor.seospider.data.id995128248} to evaluate
     * @return {@code true} if the data item matches, {@code false} otherwise
     */
    boolean matches(uk.co.mivotor.seospider.data.id995128248 data);

    /**
     * Returns the key identifying the type of filter.
     *
     * @return the {@link SeoElementFilterKey} representing this filter's category
     */
    SeoElementFilterKey key();

}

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
