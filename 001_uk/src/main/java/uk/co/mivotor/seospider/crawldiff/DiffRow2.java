package uk.co.mivotor.seospider.crawldiff;

import java.util.Collections;
import java.util.Set;

import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * One URL pair across the previous and current crawls, with the filter keys each crawl holds.
 * Either URL may be null.
 */
final class DiffRow2 {

    private final String currEncodedUrl;
    private final String prevEncodedUrl;

    private final Set<SeoElementFilterKey> currFilterKeys;
    private final Set<SeoElementFilterKey> prevFilterKeys;

    /**
     * Null filter key sets are treated as empty sets
     */
    DiffRow2(String currEncodedUrl, String prevEncodedUrl,
        Set<SeoElementFilterKey> currentFilterKeys,
        Set<SeoElementFilterKey> prevFilterKeys) {

        this.currEncodedUrl = currEncodedUrl;
        this.prevEncodedUrl = prevEncodedUrl;

        this.currFilterKeys = currentFilterKeys == null ? Collections.emptySet() : currentFilterKeys;
        this.prevFilterKeys = prevFilterKeys == null ? Collections.emptySet() : prevFilterKeys;
    }

    /**
     * Gets the URL for this diff row. Might return null if the URL is not available for that row.
     *
     * @return the encoded URL
     */
    final String urlFor(CrawlDiffType type) {

        switch (type) {
            //current + aliases
            case ADDED:
            case NEW:
            case CURRENT:
            case PARITY_CURRENT:
                return currEncodedUrl;

            //prev + aliases
            case REMOVED:
            case MISSING:
            case PREVIOUS:
            case PARITY_PREVIOUS:
                return prevEncodedUrl;

            default:
                throw new IllegalArgumentException("Invalid type " + type);
        }
    }

    /**
     * Gets the URL for the diff vs the 'this' row. Might return null if the URL is not available for
     * that row.
     *
     * @return the encoded URL
     */
    final String otherUrlFor(CrawlDiffType type) {

        switch (type) {

            //current + aliases
            case ADDED:
            case NEW:
            case CURRENT:
            case PARITY_CURRENT: {
                return prevEncodedUrl;
            }

            //prev + aliases
            case REMOVED:
            case MISSING:
            case PREVIOUS:
            case PARITY_PREVIOUS: {
                return currEncodedUrl;
            }

            default:
                throw new IllegalArgumentException("Invalid type " + type);
        }
    }

    /**
     * The filter keys for this row (only those that are present on the second crawl)
     *
     * @return the filter Keys for this row.
     */
    final Set<SeoElementFilterKey> getCurrentFilterKeys() {
        return currFilterKeys;
    }

    final Set<SeoElementFilterKey> getPrevFilterKeys() {
        return prevFilterKeys;
    }

    /**
     * Checks are ordered, and the first match wins. MISSING: the current set is empty and prev has
     * the key. ADDED: both sets are non-empty and only current has the key. REMOVED: current is
     * non-empty and only prev has the key. NEW: prev is empty and current has the key. Anything
     * else is UNDEF, including a key held in both sets, or in neither. Example: prev {} and curr
     * {k} gives NEW; prev {j} and curr {k} gives ADDED for k and REMOVED for j.
     */
    final DiffRowType diffTypeOf(SeoElementFilterKey key) {

        DiffRowType type = DiffRowType.UNDEF;

        if (!hasCurrFilterKeys() && prevFilterKeys.contains(key)) {

            type = DiffRowType.MISSING;
        } else //added?
        {
            if (hasPrevFilterKeys()
                && hasCurrFilterKeys()
                && !prevFilterKeys.contains(key)
                && currFilterKeys.contains(key)) {
                //added: prev has some keys, current set has some, but this key wasn't in prev set
                type = DiffRowType.ADDED;
            } else //removed?
            {
                //current crawl set present?
                if (hasCurrFilterKeys() && prevFilterKeys.contains(key) && !currFilterKeys.contains(key)) {

                    type = DiffRowType.REMOVED;
                } else if (!hasPrevFilterKeys() && currFilterKeys.contains(key)) {
                    //new? current crawl has the key, but prev set has no keys
                    type = DiffRowType.NEW;
                }
            }
        }

        return type;
    }

    @Override
    public final String toString() {

        return new PrefixedToStringBuilder("DiffRow", this)
            .append("mCurrEncodedUrl", currEncodedUrl)
            .append("mPrevEncodedUrl", prevEncodedUrl)
            .append("mCurrentFilterKeySet", currFilterKeys)
            .append("mPrevFilterKeySet", prevFilterKeys)
            .toString();
    }

    private boolean hasCurrFilterKeys() {
        if (!currFilterKeys.isEmpty()) {
            return true;
        }
        return false;
    }

    private boolean hasPrevFilterKeys() {
        if (!prevFilterKeys.isEmpty()) {
            return true;
        }
        return false;
    }
}
