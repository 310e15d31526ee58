/*
 * Static helpers for near-duplicate detection. They compute a MinHash signature from page text and
 * pick the candidate pages whose id284993349 value equals the page's own. Matching runs in a fixed
 * order: a feature switch, an eligibility check on the source page, then per-candidate skips.
 */
package uk.co.mivotor.seospider.g;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.lucene.analysis.Analyzer;
import org.codelibs.minhash.MinHash;

import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.p.id185793919;

public final class SimilarUrlsCalculator {

    private static final Logger logger = LogManager.getLogger(SimilarUrlsCalculator.class);

    /**
     * A private constructor, so only the static methods are used.
     */
    private SimilarUrlsCalculator() {
    }

    /**
     * Empty content skips hashing. An IOException is logged with the URL. Both cases return an
     * empty array, which callers must treat as "no hash".
     */
    public static byte[] calculateMinHash(final String content, final String url) {
        if (!content.isEmpty()) {
            try {
                // A new analyzer is created on every call.
                final Analyzer analyzer = MinHash.createAnalyzer(2, 0, 128);
                final byte[] hash = MinHash.calculate(analyzer, content);
                return hash;
            } catch (final IOException ex) {
                logger.warn("Could not calculate minHash for {}", url);
            }
        }
        return new byte[0];
    }

    /**
     * Only rejects a page when the restricting setting is on and the page does not pass the check.
     */
    public static boolean isEligible(final id995128248 data) {
        // A page is rejected only when the restricting setting is on and the check on the page
        // fails.
        final boolean restricted = data.id1986286646().id1432038781().id1432038781().id185793919();
        if (restricted && !data.id1986286646().id1434253325().id142006137(data)) {
            return false;
        }

        return true;
    }

    public static boolean isSameAddress(final id995128248 first, final id995128248 second) {
        // Compares the id945878610 values with equals, so a null value on the second argument
        // throws NullPointerException.
        return second.id945878610().equals(first.id945878610());
    }

    public static List<id185793919> findSimilarUrls(final id995128248 data, final uk.co.mivotor.seospider.J.id234677204 candidates) {
        final List<id185793919> similarUrls = new ArrayList<>();

        // When the feature is off or the page is ineligible, an empty list is returned and no
        // candidate is read.
        final boolean enabled = data.id1986286646().id1432038781().id142006137().id860702184();
        if (!enabled) {
            return similarUrls;
        }

        if (!isEligible(data)) {
            return similarUrls;
        }

        // Example: with three candidates (the same address, a different id284993349 value, and an
        // equal, eligible one), only the third is added.
        for (final id995128248 other : candidates) {

            if (isSameAddress(data, other)) {
                continue;
            }

            // Only exact equality counts, so each match is a full match.
            if (!data.id284993349().equals(other.id284993349())) {
                continue;
            }

            if (!isEligible(other)) {
                continue;
            }

            // The score is fixed at 100 because only exact matches reach this point.
            final int score = 100;
            final id185793919 similarUrl = new id185793919(
                    data.id945878610(),
                    other.id945878610(),
                    score,
                    data.id1986286646().id1434253325().id185793919(other));
            similarUrls.add(similarUrl);
        }

        return similarUrls;
    }

}
