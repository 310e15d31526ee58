/*
 * Enumerates the post-crawl analysis tasks, each with a fixed string key and a description of what
 * it finds. The keys are the names that config lists in disabledAnalysisTasks, and the static
 * lookups let CrawlAnalysisConfigValidator match those names and list the valid ones in
 * declaration order.
 */
package uk.co.mivotor.seospider.analysis;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public enum CrawlAnalysisType {

    LINK_SCORE("LinkScore", "assigns a Link Score to all internal URLs"),
    RESPONSE_CODES("ResponseCodesCrawlAnalysis", "finds internal redirect chains and redirect loops"),
    CANONICALS("CanonicalsCrawlAnalysis", "finds canonical URLs not linked to from the crawl"),
    PAGINATION("PaginationCrawlAnalysis", "finds unlinked pagination URLs and pagination loops"),
    HREFLANG("HreflangAnalysisTask", "finds unlinked hreflang URLs and pages missing hreflang"),
    LINKS("LinksSEOElementCrawlAnalysis", "finds pages with high crawl depth, nofollow-only inlinks and non-indexable-only inlinks"),
    IMAGES("ImagesCrawlAnalysis", "finds background images and incorrectly sized images"),
    CONTENT_DUPLICATES("DuplicateContentCrawlAnalysis", "finds near-duplicate content, semantic similarity and low-relevance pages"),
    SITEMAPS("SitemapsCrawlAnalysis", "finds orphan URLs, URLs missing from sitemaps and non-indexable URLs in sitemaps"),
    AMP("AmpHtmlCrawlAnalysis", "finds non-200 AMP URLs and pages missing the AMP tag"),
    SOCIAL("SocialCrawlAnalysis", "finds og:image and twitter:image URLs that are non-200, invalid, too large or incorrectly sized"),
    SEARCH_CONSOLE("GSCAnalysisTask", "finds orphan URLs with Search Console data"),
    ANALYTICS("GAAnalysisTask", "finds orphan URLs with Analytics data");

    /**
     * Matched exactly by findByKey, so after a rename, a config naming the old key fails
     * validation.
     */
    private final String key;

    private final String description;

    CrawlAnalysisType(String key, String description) {
        this.key = key;
        this.description = description;
    }

    public final String getKey() {
        return key;
    }

    /**
     * The keys come in declaration order, starting with "LinkScore", and the validator joins this
     * list into its error message.
     */
    public static List<String> getAllKeys() {
        return Arrays.stream(CrawlAnalysisType.values())
                .map(CrawlAnalysisType::getKey)
                .toList();
    }

    /**
     * Scans all constants with case-sensitive equals; the thirteen keys all differ, so at most one
     * matches. A null or unknown key gives an empty Optional, e.g. "linkscore" does not match
     * LINK_SCORE's "LinkScore".
     */
    public static Optional<CrawlAnalysisType> findByKey(String key) {
        return Arrays.stream(CrawlAnalysisType.values())
                .filter(crawlAnalysisType -> crawlAnalysisType.key.equals(key))
                .findFirst();
    }
}
