/*
 * Store for sitemap hreflang data, looked up and removed by URL. A StringPool can be set on it,
 * and it is saved to and loaded from object streams.
 */
package uk.co.mivotor.seospider.storage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import uk.co.mivotor.seospider.data.HreflangSitemapLink;
import uk.co.mivotor.seospider.data.SitemapHreflangData;

public interface DataStore
{
    void add(SitemapHreflangData data);
    List<HreflangSitemapLink> get(String url);
    List<HreflangSitemapLink> remove(String encodedUrl);
    void setPool(final StringPool pool);
    void save(final ObjectOutputStream output) throws IOException;
    void load(final ObjectInputStream input) throws IOException, ClassNotFoundException;
}
