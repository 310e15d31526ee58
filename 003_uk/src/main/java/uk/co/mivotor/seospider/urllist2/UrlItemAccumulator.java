/*
 * Counts and collects URL list items as they are read. add keeps every item in arrival order,
 * duplicates included. addUnique keeps only the first of equal items, in insertion order, and
 * counts the rest as duplicates. addAll merges another accumulator by passing its unique items
 * back through addUnique, so duplicates across the two are counted too.
 */
package uk.co.mivotor.seospider.urllist2;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import seo.spider.io.UrlListItem;

final class UrlItemAccumulator {
    private final List<UrlListItem> items       = new ArrayList<>();
    private final Set<UrlListItem>  uniqueItems = new LinkedHashSet<>();
    private       UrlStats          stats       = new UrlStats();
    private       boolean           hasErrors   = false;

    final void add(UrlListItem item) {
        items.add(item);
        stats.incrementUrls();
    }

    final void clear() {
        items.clear();
        uniqueItems.clear();
        // A new stats object replaces the old one, so stats fetched earlier through getStats keep
        // their old counts.
        stats = new UrlStats();
        hasErrors = false;
    }

    final void addAll(UrlItemAccumulator other) {
        items.addAll(other.items);
        other.uniqueItems.forEach(this::addUnique);
        stats.add(other.stats);
        if (other.hasErrors) {
            hasErrors = true;
        }
    }

    final void addUnique(UrlListItem item) {
        if(!uniqueItems.add(item)) {
            stats.incrementDuplicates();
        }
    }

    final UrlStats getStats() {
        return stats;
    }

    final boolean hasErrors() {
        return hasErrors;
    }

    final List<UrlListItem> getItems() {
        return items;
    }

    final Set<UrlListItem> getUniqueItems() {
        return uniqueItems;
    }

    final void incrementSkipped() {
        stats.incrementSkipped();
    }

    /**
     * Only counts the error; hasErrors turns true only through markErrors or by merging an
     * accumulator that has errors.
     */
    final void incrementErrors() {
        stats.incrementErrors();
    }

    final void markErrors() {hasErrors = true;}

}
