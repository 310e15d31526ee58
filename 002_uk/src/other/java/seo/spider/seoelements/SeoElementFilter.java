package seo.spider.seoelements;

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
