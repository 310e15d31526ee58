/*
 * Holds the fixed registry of parity strategies, keyed by filter key and filled once when the
 * class is loaded. getAll and getAllKeys expose the strategies and their keys in registration
 * order, and getStrategy looks one up by key.
 */
package uk.co.mivotor.seospider.parity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import seo.spider.seoelements.SeoElementFilterKey;

public final class ParityStrategies {
    /**
     * Shared by every caller; it is assigned once in the static block below and never replaced.
     */
    private static final Map<SeoElementFilterKey, ParityStrategy> STRATEGIES;

    static {
        // A LinkedHashMap keeps insertion order, so getAll and getAllKeys iterate exactly in the
        // order of the put calls below, starting with PARITY_ALL.
        final Map<SeoElementFilterKey, ParityStrategy> strategies = new LinkedHashMap<>();

        strategies.put(SeoElementFilterKey.PARITY_ALL, new AllParityStrategy());
        strategies.put(SeoElementFilterKey.PARITY_INDEXABILITY, new IndexabilityParityStrategy());
        strategies.put(SeoElementFilterKey.PARITY_PAGE_TITLES, new PageTitlesParityStrategy());
        strategies.put(SeoElementFilterKey.PARITY_META_DESCRIPTION, new MetaDescriptionParityStrategy());
        strategies.put(SeoElementFilterKey.PARITY_H1, new H1ParityStrategy());
        strategies.put(SeoElementFilterKey.PARITY_WORD_COUNT, new WordCountStrategy());
        strategies.put(SeoElementFilterKey.PARITY_CRAWL_DEPTH, new CrawlDepthStrategy());
        strategies.put(SeoElementFilterKey.PARITY_INLINKS, new InlinksParityStrategy());
        strategies.put(SeoElementFilterKey.PARITY_UNIQUE_INLINKS, new UniqueInlinksParityStrategy());
        strategies.put(SeoElementFilterKey.PARITY_INTERNAL_OUTLINKS, new InternalOutlinksParityStrategy());
        strategies.put(SeoElementFilterKey.PARITY_UNIQUE_INTERNAL_OUTLINKS, new UniqueInternalOutlinksParityStrategy());
        strategies.put(SeoElementFilterKey.PARITY_EXTERNAL_OUTLINKS, new ExternalOutlinksParityStrategy());
        strategies.put(SeoElementFilterKey.PARITY_UNIQUE_EXTERNAL_OUTLINKS, new UniqueExternalOutlinksParityStrategy());
        strategies.put(SeoElementFilterKey.PARITY_STRUCTURED_DATA_UNIQUE_TYPES, new StructuredDataUniqueTypesParityStrategy());
        strategies.put(SeoElementFilterKey.PARITY_CONTENT_CHANGE, new ContentChangeStrategy());

        STRATEGIES = strategies;
    }

    public static final Collection<ParityStrategy> getAll() {
        // Returns the map's live view, not a copy, so removing through it would change the
        // registry for every caller.
        return STRATEGIES.values();
    }

    public static final Set<SeoElementFilterKey> getAllKeys() {
        // Also a live view; its order matches getAll, so the nth key belongs to the nth strategy.
        return STRATEGIES.keySet();
    }

    public static ParityStrategy getStrategy(final SeoElementFilterKey key) {
        // Returns null for any key not registered above.
        return STRATEGIES.get(key);
    }
}
