package seo.spider.seoelements;

import seo.spider.c.id142006137;

/**
 * Factory interface for the creation of SEO element filters.
 */
@FunctionalInterface
public interface FilterFactory {

    /**
     * Returns a filter for the given filter key.
     *
     * @param filterKey
     *         the {@link SeoElementFilterKey} of the filter to create
     * @param element
     *         the source the filter is created for
     * @return the created filter
     */
    id142006137 create(SeoElementFilterKey filterKey, seo.spider.results.id element);
}
