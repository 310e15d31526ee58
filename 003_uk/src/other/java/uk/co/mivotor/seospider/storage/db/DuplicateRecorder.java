/*
 * Flags crawled pages that share a value, such as a title, with another page, using a value-to-URL
 * table plus a set of URLs already flagged. onUpdate looks up the pages already holding each value
 * before inserting the page's own rows; imported results only query the table. onRemove deletes
 * the page's rows and unflags a page left alone with a value once nothing else shares its values.
 * URLs are resolved through the current CrawlResults from the supplier.
 */
package uk.co.mivotor.seospider.storage.db;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import seo.spider.results.CrawlResults;
import seo.spider.results.ResultSource;
import seo.spider.seoelements.PageValueProvider;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.DbContextManager;
import uk.co.mivotor.seospider.db.DuplicateTableOperations;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.storage.DataListener;
import uk.co.mivotor.seospider.storage.UppercaseKeywordFilter;

public final class DuplicateRecorder implements DataListener {

    private final ScopedUrlList duplicates;
    private final DuplicateTableOperations tableOps;
    private final Supplier<CrawlResults> resultsSupplier;
    private final PageValueProvider valueProvider;
    private final DbProcessorSet existingDups;

    public DuplicateRecorder(
            DbContextManager dataProvider,
            DuplicateProcessorType type,
            Supplier<CrawlResults> results,
            ScopedUrlList duplicates,
            PageValueProvider valueProvider
    ) {
        this.duplicates = duplicates;
        this.resultsSupplier = results;
        this.tableOps = type.getTableOps(dataProvider);
        // Every lookup and insert here goes through this wrapped provider, and the bulk import
        // gets it via getDuplicateMap.
        this.valueProvider = new UppercaseKeywordFilter(valueProvider);
        this.existingDups = new DbProcessorSet(dataProvider, type);
    }

    @Override
    public final void onUpdate(AbstractCacheableData cacheableData, ResultSource resultSource) {
        if (!this.valueProvider.isPresent(cacheableData)) {
            return;
        }

        // Imported results insert no rows; each value only queries the table for other URLs
        // holding it and flags them with this page.
        if (resultSource == ResultSource.SEO_SPIDER_IMPORT) {
            this.valueProvider.getValues(cacheableData).forEach(s -> {
                String encodedUrl = cacheableData.getEncodedUrl();
                Set<String> otherUrls = tableOps.getOtherUrls(s, encodedUrl);
                if (!otherUrls.isEmpty()) {
                    final Set<AbstractCacheableData> cacheableDataSet =
                            otherUrls.stream().map(url -> resultsSupplier.get().getUrlMap().get(url)).collect(Collectors.toSet());

                    updateDuplicates(cacheableData, cacheableDataSet);
                }
            });
            return;
        }

        String encodedUrl = cacheableData.getEncodedUrl();
        List<String> values = valueProvider.getValues(cacheableData);
        Set<String> updatedKeys = new HashSet<>();

        // Lookup runs before insert, so a value's first pass finds only other pages. Example: A
        // has title "X"; when B with "X" arrives, getDuplicatesFor("X") is {A}, so A and B are
        // both flagged, then ("X", B) is inserted.
        for (String value : values) {
            Set<AbstractCacheableData> duplicates;
            if (!((duplicates = getDuplicatesFor(value))).isEmpty()) {
                updateDuplicates(cacheableData, duplicates);
            }

            // A value repeated on one page is inserted once; its second pass finds the page
            // itself, so that page is flagged.
            if (updatedKeys.add(value)) {
                tableOps.insert(value, encodedUrl);
            }
        }
    }

    @Override
    public final void onRemove(AbstractCacheableData cacheableData) {
        // The page is unflagged and its rows deleted first, so the lookups below see only the
        // remaining pages.
        removeDuplicate(cacheableData);
        List<String> keys = tableOps.getKeys(cacheableData.getEncodedUrl());

        keys.forEach(s -> tableOps.delete(s, cacheableData.getEncodedUrl()));

        for (String key : keys) {
            Set<AbstractCacheableData> duplicatesForKey;
            // Only a key now held by one page can leave that page without a partner. Example: A
            // and B share "X"; removing B leaves {A}; A's values ["X"] are distinct and "X" maps
            // only to A, so A is unflagged.
            if ((duplicatesForKey = getDuplicatesFor(key)).size() == 1) {
                AbstractCacheableData duplicate = getSingle(duplicatesForKey);
                List<String> titles = valueProvider.getValues(duplicate);
                Set<String> distinctTitles = new HashSet<>(titles);

                // The remaining page is no longer a duplicate unless one of its values is still shared with another page
                boolean haveOnlyDistinctTitles = distinctTitles.size() == titles.size();

                // A page repeating one of its own values stays flagged, matching how onUpdate
                // treats repeats.
                if (haveOnlyDistinctTitles && !distinctTitles.stream().map(this::getDuplicatesFor)
                        .flatMap(Collection::stream)
                        .anyMatch(d -> !d.equals(duplicate))) {
                    removeDuplicate(getSingle(duplicatesForKey));
                }
            }
        }
    }

    @Override
    public final void clear() {
        tableOps.clearTable();
        existingDups.clear();
    }

    final PageValueProvider getDuplicateMap() {
        return valueProvider;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("\nmDuplicates: size = " + duplicates.size());
        sb.append(", " + duplicates);
        sb.append("\n");
        sb.append("mExistingDups: size = " + existingDups.size());
        sb.append(", " + existingDups);
        sb.append("\n");
        sb.append("mDuplicateMap: ");
        sb.append(valueProvider);
        return sb.toString();
    }

    /**
     * With exactly one other holder, that page was the first with the value and is flagged now;
     * with more, earlier calls flagged them. The incoming page is flagged unless it is that single
     * holder.
     */
    private void updateDuplicates(AbstractCacheableData data, Set<AbstractCacheableData> duplicates) {
        AbstractCacheableData possibleDup = null;
        if (duplicates.size() == 1) {
            possibleDup = getSingle(duplicates);
            if (!existingDups.contains(possibleDup.getEncodedUrl())) {
                addDuplicate(possibleDup);
            }
        }

        if (!data.equals(possibleDup)) {
            addDuplicate(data);
        }
    }

    /**
     * existingDups keeps a URL from being added to the list twice.
     */
    private void addDuplicate(AbstractCacheableData cacheableData) {
        if (!existingDups.contains(cacheableData.getEncodedUrl())) {
            this.duplicates.addToTypes(cacheableData);
            existingDups.add(cacheableData.getEncodedUrl());
        }
    }

    private void removeDuplicate(AbstractCacheableData cacheableData) {
        this.duplicates.getByUrl(cacheableData);
        existingDups.remove(cacheableData.getEncodedUrl());
    }

    private static AbstractCacheableData getSingle(Set<AbstractCacheableData> dups) {
        return dups.iterator().next();
    }

    /**
     * Every URL in the table must be in the results' URL map; a missing one raises AssertionError
     * instead of returning a partial set.
     */
    private Set<AbstractCacheableData> getDuplicatesFor(String key) {
        Set<AbstractCacheableData> duplicates = new HashSet<>();
        for (String url : tableOps.getUrls(key)) {
            AbstractCacheableData cacheableData;
            if ((cacheableData = resultsSupplier.get().getUrlMap().get(url)) == null) {
                throw new AssertionError("encodedUrl " + url + " returned null from encodedUrlsMap lookup");
            }

            duplicates.add(cacheableData);
        }

        return duplicates;
    }
}
