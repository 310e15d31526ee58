/*
 * Holds one URL's name and its filter keys, grouped by crawl diff type.
 */
package uk.co.mivotor.seospider.storage.db;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilterKey;

final class FilterEntry
{
    final String                                     name;
    final Map<CrawlDiffType, Set<SeoElementFilterKey>> filtersByType;


    FilterEntry(String name)
    {
        this.name = name;
        filtersByType = new EnumMap<>(CrawlDiffType.class);
    }


    /**
     * Creates the EnumSet for a type on first use; adding a key that is already present has no
     * effect.
     */
    final void addFilter(CrawlDiffType type, SeoElementFilterKey filterKey)
    {
        filtersByType.computeIfAbsent(type,
                                      t -> EnumSet.noneOf(SeoElementFilterKey.class))
                     .add(filterKey);
    }


}
