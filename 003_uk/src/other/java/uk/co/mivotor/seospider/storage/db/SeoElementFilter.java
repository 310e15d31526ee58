/*
 * Holds, for one site key, a set of filter keys per RowSink element type, stored in an EnumMap of
 * EnumSets.
 */
package uk.co.mivotor.seospider.storage.db;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.RowSink;

final class SeoElementFilter {
    final String siteKey;

    final Map<RowSink, Set<SeoElementFilterKey>> filterKeysByElement = new EnumMap<>(RowSink.class);

    SeoElementFilter(String siteKey) {
        this.siteKey = siteKey;
    }

    final void addFilterKey(RowSink dataType, SeoElementFilterKey filterKey) {
        filterKeysByElement
                .computeIfAbsent(dataType, k -> EnumSet.noneOf(SeoElementFilterKey.class))
                .add(filterKey);
    }

    /**
     * Removing also creates an empty set for a type never seen before, so the map can keep entries
     * that hold no keys.
     */
    final void removeFilterKey(RowSink dataType, SeoElementFilterKey filterKey) {
        filterKeysByElement
                .computeIfAbsent(dataType, k -> EnumSet.noneOf(SeoElementFilterKey.class))
                .remove(filterKey);
    }
}
