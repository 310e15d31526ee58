package uk.co.mivotor.seospider.items;

import java.util.Collection;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.RowSink;

/**
 * Describes a container of row lists for given key.
 */
public interface UrlListSource {

    /**
     * @param type    the list type
     * @param scope   the row sink
     * @param filters the filter key
     *
     * @return the list instance
     */
    RawUrlList getList(final int type, final RowSink scope, final SeoElementFilterKey filters);

    /**
     * Returns all existing list instances.
     *
     * @return a list of instances
     */
    Collection<RawUrlList> getAll();

    /**
     * Removes selected list instance.
     *
     * @param scope the scope
     * @param filters the filters
     */
    void removeList(final RowSink scope, final SeoElementFilterKey filters);

}
