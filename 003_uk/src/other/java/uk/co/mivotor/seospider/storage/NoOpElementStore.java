/*
 * ElementStore that keeps nothing. Adds, removes and clear are ignored and getKeys is always
 * empty, while getLinks throws because there is no data to answer with. Callers must not rely on
 * getLinks when this store is in use.
 */
package uk.co.mivotor.seospider.storage;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import seo.spider.seoelements.RowSink;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.AbstractCacheableData;

public final class NoOpElementStore implements ElementStore
{
    /**
     * @see ElementStore#getLinks(AbstractCacheableData)
     */
    @Override
    public final Map getLinks(final AbstractCacheableData data)
    {
        // Throws on every call, whatever data is given.
        throw new UnsupportedOperationException();
    }

    /**
     * @see ElementStore#addElement(String, RowSink, SeoElementFilterKey)
     */
    @Override
    public final void addElement(final String encodedUrl, final RowSink element, final SeoElementFilterKey filterKey)
    {
    }

    /**
     * @see ElementStore#removeElement(String, RowSink, SeoElementFilterKey)
     */
    @Override
    public final void removeElement(final String encodedUrl, final RowSink element, final SeoElementFilterKey filterKey)
    {
    }

    /**
     * @see ElementStore#getKeys()
     */
    @Override
    public final Set<String> getKeys()
    {
        // Returns the shared immutable empty set, so callers cannot add keys to it.
        return Collections.emptySet();
    }

    /**
     * @see ElementStore#clear()
     */
    @Override
    public final void clear()
    {
    }
}
