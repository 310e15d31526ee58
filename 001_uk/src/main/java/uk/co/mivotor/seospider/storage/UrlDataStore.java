/*
 * Keeps per-link URL data and returns it by address as LinkEntries, with clear, prune to a given
 * limit, and flush.
 */
package uk.co.mivotor.seospider.storage;

import seo.spider.results.LinkEntries;
import uk.co.mivotor.seospider.data.AbstractLink;

public interface UrlDataStore {

    void add(AbstractLink abstractLink);

    void remove(AbstractLink abstractLink);

    LinkEntries getResults(String address);

    void clear();

    void prune(int limit);

    void flush();
}
