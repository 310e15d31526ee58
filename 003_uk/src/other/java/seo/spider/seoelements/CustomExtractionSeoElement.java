/*
 * Keeps one list of crawled pages for all custom extractions plus one list per configured
 * extraction, with filter keys in the same order as the extractions. populateElement adds each
 * accepted record to the all list and to every extraction list, and refreshForRecord looks it up
 * by URL in those same lists. flushUpdater compares the live extraction config with a snapshot
 * taken at the previous flush. It keeps the keys for the unchanged leading extractions and
 * registers new keys and display strategies for the rest. refresh cuts the keys back to the all
 * key alone.
 */
package seo.spider.seoelements;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

import seo.spider.config.SpiderCustomExtractionConfig;
import seo.spider.displaystrategy.CustomExtractionsDisplayStrategy;
import seo.spider.displaystrategy.SingleCustomExtractionDisplayStrategy;
import seo.spider.extraction.CustomExtractionInfo;
import seo.spider.results.CrawlStateProvider;
import seo.spider.results.ResultSource;
import seo.spider.spider.ContentTypeChecks;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.data.StatusCodes;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.messages.Messages;

public final class CustomExtractionSeoElement extends SeoElement {

    private static String elementId = SeoElementTab.CUSTOM_EXTRACTION.getTitle();

    private static SeoElementFilterKey allFilterKey = SeoElementFilterKey.CUSTOM_EXTRACTION_ALL;

    /**
     * Snapshot of the extraction config as it stood at the last flush; flushUpdater compares
     * against it to decide whether the keys must be rebuilt.
     */
    private SpiderCustomExtractionConfig config = new SpiderCustomExtractionConfig();

    public CustomExtractionSeoElement(CrawlStateProvider results) {
        super(results, SeoElementTab.CUSTOM_EXTRACTION, Collections.singleton(allFilterKey), Collections.emptySet());
        // The display strategy is built from the key and storage type on demand, so the lambda
        // captures this element's results rather than a fixed list.
        registerFilter(allFilterKey, (key, storageType) -> new CustomExtractionsDisplayStrategy(this.results, key, storageType, elementId));
    }

    @Override
    public final void refresh() {
        super.refresh();
        // The snapshot goes back to a fresh default config and only the all key survives, so the
        // next flush rebuilds the per-extraction keys against that default.
        config = new SpiderCustomExtractionConfig();
        trimFilterKeys(1);
    }

    @Override
    public final ElementType2 getSourceKind() {
        return ElementType2.custom();
    }

    @Override
    public final ElementType2 getTargetKind() {
        return ElementType2.custom();
    }

    @Override
    public final List<SeoElementFilterKey> listKeysExcludingDefault(SeoElementFilterKey key) {
        // No keys besides the default are ever reported here.
        return Collections.emptyList();
    }

    @Override
    public final boolean acceptsRecord(AbstractCacheableData each) {
        return isCrawledHtml(each);
    }

    @Override
    public final void populateElement(AbstractCacheableData each, ResultSource source) {
        collectCustomFilters(each, it -> it.addToTypes(each));
    }

    @Override
    public final void refreshForRecord(AbstractCacheableData each) {
        collectCustomFilters(each, it -> it.getByUrl(each));
    }

    @Override
    public final void flushUpdater() {
        if (!results.getConfig().getCustomExtraction().isEquivalentTo(config)) {
            // Count the leading extractions that are unchanged between old and new config
            int firstDifference = 0;
            Iterator<CustomExtractionInfo> oldConfigsItr = config.iterator();
            Iterator<CustomExtractionInfo> newConfigsItr = results.getConfig().getCustomExtraction().iterator();

            // Example: old [A, B, C] and new [A, X] match only at A, so firstDifference ends at 1
            // and the loop stops at the B/X pair.
            while (oldConfigsItr.hasNext() && newConfigsItr.hasNext()) {
                CustomExtractionInfo oldConfig = oldConfigsItr.next();
                CustomExtractionInfo newConfig = newConfigsItr.next();
                if (oldConfig.isSameAs(newConfig)) {
                    firstDifference += 1;
                } else {
                    break;
                }
            }

            // Removed keys are reset by trimFilterKeys, so lists for changed or dropped
            // extractions are emptied rather than left stale.
            trimFilterKeys(firstDifference + 1); // Keeps the All key plus the unchanged extraction keys

            int totalCustomFilterKeys = firstDifference + 1;

            final List<SeoElementFilterKey> result = getFilterKeys();
            final List<SeoElementFilterKey> keys = SeoElementTab.keysFor(results.getConfig());
            // In the example, totalCustomFilterKeys is 2, so only keys[2] (for X) is added; index
            // 0 of keysFor is taken to be the all key, matching the slot trimFilterKeys keeps.
            for (int i = totalCustomFilterKeys; i < keys.size(); i++) {
                // The loop index is copied so the lambda captures a fixed value; id is the key's
                // position in the full key list, the all key being position 0.
                final int id = i;
                SeoElementFilterKey filterKey = keys.get(i);
                result.add(filterKey);
                // Each extraction key gets its own display strategy bound to its index
                registerFilter(filterKey, (key, storageType) -> new SingleCustomExtractionDisplayStrategy(results, key, storageType, elementId, id));
            }
            setFilterKeys(result);
        }

        // The parent flush runs only after the key list matches the current config.
        super.flushUpdater();

        // A copy of the current config becomes the snapshot that the next flush compares with.
        config = new SpiderCustomExtractionConfig(results.getConfig().getCustomExtraction());
    }

    @Override
    public final String describeKey(SeoElementFilterKey key) {
        return Messages.get("tab.custom_extraction.description");
    }

    @Override
    public final boolean isApplicable(ApiManager apiManager) {
        // The tab is shown only when at least one extraction is configured.
        return getResults().getConfig().getCustomExtraction().size() > 0;
    }

    @Override
    public final SeoElementFilterKey getDefaultKey() {
        return allFilterKey;
    }

    /**
     * Whether the record is followed, has a 2xx status and text content.
     */
    public static boolean isCrawledHtml(AbstractCacheableData each) {
        // Both casts require the record to be a LinkRecord; the checks short-circuit, so a record
        // that is not followed is never cast.
        return each.isFollow() &&
                StatusCodes.statusClass((LinkRecord) each) == 2 &&
                ((ContentTypeChecks.isTextContent((LinkRecord) each)));
    }

    /**
     * Passes the All list and the list of each configured extraction to the action.
     */
    private void collectCustomFilters(AbstractCacheableData each, Consumer<ScopedUrlList> action) {
        // Records that fail the crawled-HTML test touch no list at all.
        if (acceptsRecord(each)) {
            action.accept(getElement(allFilterKey));
            SpiderCustomExtractionConfig customExtractionConfig = results.getConfig().getCustomExtraction();
            final List<SeoElementFilterKey> filterKeys = getFilterKeys();
            for (int i = 0; i < customExtractionConfig.size(); i++) {
                // Index i + 1 skips the all key at position 0; this relies on the keys having been
                // rebuilt for the current config, otherwise the get can run past the list's end.
                action.accept(getElement(filterKeys.get(i + 1)));
            }
        }
    }

    /**
     * Keeps the first desiredSize keys and resets and removes the rest; with desiredSize 2 the
     * keys at positions 0 and 1 stay, because count is compared before it is incremented.
     */
    private void trimFilterKeys(int desiredSize) {
        final List<SeoElementFilterKey> result = getFilterKeys();
        int count = 0;
        for (Iterator<SeoElementFilterKey> iterator = result.iterator(); iterator.hasNext(); ) {
            SeoElementFilterKey each = iterator.next();
            if (count++ >= desiredSize) {
                resetKey(each);
                iterator.remove();
            }
        }
        setFilterKeys(result);
    }

}
