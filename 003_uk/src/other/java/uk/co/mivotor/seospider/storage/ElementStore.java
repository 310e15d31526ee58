/*
 * Records SEO element rows per encoded URL and filter key. It supports adding and removing rows,
 * getting the link map for crawl data, listing the stored keys and clearing.
 */
package uk.co.mivotor.seospider.storage;

import java.util.Map;
import java.util.Set;

import seo.spider.seoelements.RowSink;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.AbstractCacheableData;

public interface ElementStore
{
    Map getLinks(final AbstractCacheableData cacheableData);
    void addElement(final String encodedUrl, final RowSink element, final SeoElementFilterKey filterKey);
    void removeElement(final String encodedUrl, final RowSink element, final SeoElementFilterKey filterKey);
    Set<String> getKeys();
    void clear();
}
