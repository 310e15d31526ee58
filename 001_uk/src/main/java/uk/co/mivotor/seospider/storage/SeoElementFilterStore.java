/*
 * Records, for each address, which SEO element filter keys apply under each CrawlDiffType. For a
 * given link it returns them as a map from diff type to key set. EmptyFilterStore is one
 * implementation, and it keeps nothing.
 */
package uk.co.mivotor.seospider.storage;

import java.util.Map;
import java.util.Set;

import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.AbstractLink;

public interface SeoElementFilterStore {

    Map<CrawlDiffType, Set<SeoElementFilterKey>> getFilterMap(AbstractLink abstractLink);

    void add(String address, CrawlDiffType crawlDiffType, SeoElementFilterKey seoElementFilterKey);

    void remove(String address, CrawlDiffType crawlDiffType, SeoElementFilterKey seoElementFilterKey);

    Set<String> keys();

    void clear();

    void flush();
}
