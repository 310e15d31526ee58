package uk.co.mivotor.seospider.parity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Holds the fixed registry of parity strategies, built once when the class is initialized and
 * keyed by each strategy's filter key. Lookups, the full strategy collection and the key set all
 * read from the same map, so a strategy added here becomes visible through all three methods.
 */
public final class ParityStrategies {
    /**
     * A LinkedHashMap keeps registration order, so iteration starts with PARITY_ALL and ends with
     * PARITY_CONTENT_CHANGE; reordering the puts below reorders anything that iterates the
     * strategies.
     */
    private static final Map<SeoElementFilterKey, ParityStrategy> strategies = new LinkedHashMap<>();
    static {
        strategies.put(SeoElementFilterKey.PARITY_ALL, new ParityAllStrategy());
        strategies.put(SeoElementFilterKey.PARITY_INDEXABILITY, new IndexabilityStrategy());
        strategies.put(SeoElementFilterKey.PARITY_PAGE_TITLES, new ParityPageTitlesStrategy());
        strategies.put(SeoElementFilterKey.PARITY_META_DESCRIPTION, new ParityMetaDescriptionStrategy());
        strategies.put(SeoElementFilterKey.PARITY_H1, new ParityH1Strategy());
        strategies.put(SeoElementFilterKey.PARITY_WORD_COUNT, new WordCountStrategy());
        strategies.put(SeoElementFilterKey.PARITY_CRAWL_DEPTH, new CrawlDepthStrategy());
        strategies.put(SeoElementFilterKey.PARITY_INLINKS, new InlinksStrategy());
        strategies.put(SeoElementFilterKey.PARITY_UNIQUE_INLINKS, new ParityUniqueInlinksStrategy());
        strategies.put(SeoElementFilterKey.PARITY_INTERNAL_OUTLINKS, new InternalOutlinksStrategy());
        strategies.put(SeoElementFilterKey.PARITY_UNIQUE_INTERNAL_OUTLINKS, new ParityUniqueInternalOutlinksStrategy());
        strategies.put(SeoElementFilterKey.PARITY_EXTERNAL_OUTLINKS, new ExternalOutlinksStrategy());
        strategies.put(SeoElementFilterKey.PARITY_UNIQUE_EXTERNAL_OUTLINKS, new ParityUniqueExternalOutlinksStrategy());
        strategies.put(SeoElementFilterKey.PARITY_STRUCTURED_DATA_UNIQUE_TYPES, new ParityStructuredDataUniqueTypesStrategy());
        strategies.put(SeoElementFilterKey.PARITY_CONTENT_CHANGE, new ContentChangeStrategy());
    }

    /**
     * Returns a view backed by the map, in registration order, rather than a copy.
     */
    public static Collection<ParityStrategy> getStrategies() {
        return strategies.values();
    }

    public static Set<SeoElementFilterKey> getFilterKeys() {
        return strategies.keySet();
    }

    /**
     * Returns null for any key that was not registered above.
     */
    public static ParityStrategy getStrategy(SeoElementFilterKey seoElementFilterKey) {
        return strategies.get(seoElementFilterKey);
    }
}
