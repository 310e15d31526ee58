package uk.co.mivotor.seospider.state.diffgen;

import java.util.Collections;
import java.util.Set;

import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.utils.string.SfToStringBuilder;

/**
 * Represents a row in the diff table that compares links between 2 crawls.
 */
final class DiffRow {
    /**
     * Either URL may be null when the row exists in only one crawl; urlFor returns it as is.
     */
    private final String currEncodedUrl;
    private final String prevEncodedUrl;

    private final Set<SeoElementFilterKey> currentFilterKeySet;
    private final Set<SeoElementFilterKey> prevFilterKeySet;

    /**
     * @param currUrlEncoded URL encoded
     * @param prevUrlEncoded URL encoded
     * @param currentFilterKeys filter keys, if null an empty set is used
     * @param prevFilterKeys filter keys, if null an empty set is used
     */
    DiffRow(String currUrlEncoded, String prevUrlEncoded, Set<SeoElementFilterKey> currentFilterKeys,
            Set<SeoElementFilterKey> prevFilterKeys) {
        currEncodedUrl = currUrlEncoded;
        prevEncodedUrl = prevUrlEncoded;

        // A null set becomes empty so the checks below can call contains and isEmpty without null
        // checks.
        currentFilterKeySet = currentFilterKeys == null ? Collections.emptySet() : currentFilterKeys;
        prevFilterKeySet = prevFilterKeys == null ? Collections.emptySet() : prevFilterKeys;
    }

    /**
     * Get appropriate url: the current url, but for the removed, missing and previous
     * variants the previous url.
     * @param diffType diff type
     * @return the correct url
     * @throws IllegalArgumentException for unknown diff
     */
    final String urlFor(CrawlDiffType diffType) {
        final String url;

        // Current-side types read the current crawl URL and previous-side types the previous one;
        // a new CrawlDiffType needs a case here and in otherUrlFor or it throws.
        switch(diffType) {
            case ADDED:
            case NEW:
            case CURRENT:
            case PARITY_CURRENT:
                url = currEncodedUrl;
                break;
            case REMOVED:
            case MISSING:
            case PREVIOUS:
            case PARITY_PREVIOUS:
                url = prevEncodedUrl;
                break;
            default:
                throw new IllegalArgumentException("Invalid type " + diffType);
        }

        return url;
    }

    /**
     * Get the 'other' url to urlFor()
     */
    final String otherUrlFor(CrawlDiffType diffType) {
        final String url;

        // Mirrors urlFor exactly, so for every known type the two methods return opposite URLs.
        switch(diffType) {
            case ADDED:
            case NEW:
            case CURRENT:
            case PARITY_CURRENT:
                url = prevEncodedUrl;
                break;
            case REMOVED:
            case MISSING:
            case PREVIOUS:
            case PARITY_PREVIOUS:
                url = currEncodedUrl;
                break;
            default:
                throw new IllegalArgumentException("Invalid type " + diffType);
        }

        return url;
    }

    final Set<SeoElementFilterKey> getCurrentFilterKeySet() {
        return currentFilterKeySet;
    }

    final Set<SeoElementFilterKey> getPrevFilterKeySet() {
        return prevFilterKeySet;
    }

    /**
     * A diff row is for a particular filter (key).  Returns the type of diff that is true for this diff row.
     * @param key the filter
     * @return the diff
     */
    final DiffType diffType(SeoElementFilterKey key) {
        // Order matters because the checks overlap: a key only in the previous set is MISSING when
        // the current set is empty, otherwise REMOVED. Example: prev {A}, curr {} gives MISSING
        // for A; prev {A}, curr {B} gives REMOVED for A and ADDED for B.
        DiffType diffType = DiffType.UNDEF;

        // With the previous set empty, a key present now is NEW, not ADDED, because isAdded needs
        // both sets non-empty.
        if (isMissing(key)) {
            diffType = DiffType.MISSING;
        } else if (isAdded(key)) {
            diffType = DiffType.ADDED;
        } else if (isRemoved(key)) {
            diffType = DiffType.REMOVED;
        } else if (isNew(key)) {
            diffType = DiffType.NEW;
        }

        // UNDEF covers a key in both sets and a key in neither.
        return diffType;
    }

    @Override
    public final String toString() {
        return new SfToStringBuilder("DiffRow", this)
                .append("mCurrEncodedUrl", currEncodedUrl)
                .append("mPrevEncodedUrl", prevEncodedUrl)
                .append("mCurrentFilterKeySet", currentFilterKeySet)
                .append("mPrevFilterKeySet", prevFilterKeySet)
                .toString();
    }

    private boolean isMissing(SeoElementFilterKey key) {
        return !hasCurrentKeys() && prevFilterKeySet.contains(key);
    }

    private boolean isAdded(SeoElementFilterKey key) {
        return hasPrevKeys() && hasCurrentKeys() && !prevFilterKeySet.contains(key) && currentFilterKeySet.contains(key);
    }

    private boolean isRemoved(SeoElementFilterKey key) {
        return hasCurrentKeys() && prevFilterKeySet.contains(key) && !currentFilterKeySet.contains(key);
    }

    private boolean isNew(SeoElementFilterKey key) {
        return !hasPrevKeys() && currentFilterKeySet.contains(key);
    }

    private boolean hasCurrentKeys() {
        // true when currentFilterKeySet has at least one key
        if (!currentFilterKeySet.isEmpty()) {
            return true;
        }

        return false;
    }

    private boolean hasPrevKeys() {
        // true when prevFilterKeySet has at least one key
        if (!prevFilterKeySet.isEmpty()) {
            return true;
        }
        return false;
    }
}
