/*
 * Static helpers for near-duplicate detection: MinHash signatures of page text, an eligibility
 * test against the duplicate filter, and a scan that pairs a page with each other eligible page on
 * the same host.
 */
package uk.co.mivotor.seospider.similarity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.lucene.analysis.Analyzer;
import org.codelibs.minhash.MinHash;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.similarity2.DuplicateContentDetails;
import uk.co.mivotor.seospider.items.ScopedUrlList;

public final class SimilarityUtils {
    private static final Logger LOG = LogManager.getLogger(SimilarityUtils.class);

    private SimilarityUtils() {
    }

    public static byte[] computeMinHash(String content, String url) {
        // Empty content skips hashing and returns a zero-length array, which is also the result
        // when hashing throws IOException.
        if (!content.isEmpty()) {
            try {
                Analyzer analyzer = MinHash.createAnalyzer(2, 0, 128);
                return MinHash.calculate(analyzer, content);
            } catch (IOException ex) {
                LOG.warn("Could not calculate minHash for {}", url);
            }
        }
        return new byte[0];
    }

    public static boolean isEligible(AbstractCacheableData url) {
        boolean isDuplicateConfigEnabled = url.getContext().getSpiderConfig().getDuplicateConfig().isEnabled();
        // When duplicate checking is disabled every page counts as eligible; only when it is
        // enabled does the context filter decide.
        return !isDuplicateConfigEnabled || url.getContext().getFilter().accepts(url);
    }

    public static boolean isSameUrl(AbstractCacheableData ruleForUrl, AbstractCacheableData it) {
        return it.getUrl().equals(ruleForUrl.getUrl());
    }

    public static List<DuplicateContentDetails> findSimilar(AbstractCacheableData url, ScopedUrlList list) {
        List<DuplicateContentDetails> result = new ArrayList<>();
        boolean isEmbedsEnabled = url.getContext().getSpiderConfig().getSimilarityConfig().isEmbedsEnabled();
        // Nothing is returned unless embeddings are enabled and the source page itself is
        // eligible.
        if (isEmbedsEnabled && isEligible(url)) {
            for (var it : list) {
                if (!isSameUrl(url, it) && url.getHost().equals(it.getHost()) && isEligible(it)) {
                    // Each match is recorded with 100 as the third argument and the filter's
                    // getSimilarity result for the candidate as the fourth.
                    result.add(new DuplicateContentDetails(url.getUrl(), it.getUrl(),
                            100,
                            url.getContext().getFilter().getSimilarity(it)));
                }
            }
        }
        return result;
    }


}
