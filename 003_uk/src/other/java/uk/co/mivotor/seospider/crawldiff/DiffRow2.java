/*
 * Pairs a URL from the current crawl with its counterpart in the previous crawl, along with the
 * filter keys each side carries. It classifies a single filter key as added, new, removed or
 * missing. Null key sets are replaced by empty sets, so later checks never test for null. urlFor
 * and oppositeUrlFor pick which side's URL a RowSink shows.
 */
package uk.co.mivotor.seospider.crawldiff;

import java.util.Collections;
import java.util.Set;

import seo.spider.seoelements.RowSink;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.utils.text.StyledToStringBuilder;

final class DiffRow2 {

    private final String                        currentEncodedUrl ;
    private final String                        previousEncodedUrl;
    private final Set<SeoElementFilterKey>      currentFilterKeys;
    private final Set<SeoElementFilterKey>      previousFilterKeys;

    DiffRow2(String currentEncodedUrl, String previousEncodedUrl, Set<SeoElementFilterKey> cur, Set<SeoElementFilterKey> prev) {
        this.currentEncodedUrl = currentEncodedUrl;
        this.previousEncodedUrl = previousEncodedUrl;
        this.currentFilterKeys = null != cur ? cur : Collections.emptySet();
        this.previousFilterKeys = null != prev ? prev : Collections.emptySet();
    }

    /**
     * Current-side sinks get the current URL and previous-side sinks get the previous URL. Any
     * other RowSink value throws IllegalArgumentException.
     */
    final String urlFor(RowSink type) {
        return switch (type) {
            case CURRENT, ADDED, NEW, PARITY_CURRENT -> currentEncodedUrl;
            case PREVIOUS, REMOVED, MISSING, PARITY_PREVIOUS -> previousEncodedUrl;
            default -> throw new IllegalArgumentException("Invalid type " + type);
        };
    }

    /**
     * Mirror image of urlFor: the same sink groups get the other side's URL.
     */
    final String oppositeUrlFor(RowSink type) {
        return switch (type) {
            case CURRENT, ADDED, NEW, PARITY_CURRENT -> previousEncodedUrl;
            case PREVIOUS, REMOVED, MISSING, PARITY_PREVIOUS -> currentEncodedUrl;
            default -> throw new IllegalArgumentException("Invalid type " + type);
        };
    }

    final Set<SeoElementFilterKey> getCurrentFilterKeys() {
        return currentFilterKeys;
    }

    final Set<SeoElementFilterKey> getPreviousFilterKeys() {
        return previousFilterKeys;
    }

    /**
     * Branches are tried in order and the first match wins. ADDED and NEW differ only in whether
     * the previous side had any keys at all. For example, previous {A} with current empty gives
     * MISSING for A. Previous {A} with current {B} gives ADDED for B and REMOVED for A. Previous
     * empty with current {B} gives NEW for B. A key in neither set, or two empty sets, gives
     * UNDEF.
     */
    final DiffStatus diffStatus(SeoElementFilterKey filterKey) {
        DiffStatus result = DiffStatus.UNDEF;

        if (!hasCurrentKeys() && previousFilterKeys.contains(filterKey)) {
            result = DiffStatus.MISSING;
        } else if (hasPreviousKeys() && hasCurrentKeys() && !previousFilterKeys.contains(filterKey) && currentFilterKeys.contains(filterKey)) {
            result = DiffStatus.ADDED;
        } else if (hasCurrentKeys() && previousFilterKeys.contains(filterKey) && !currentFilterKeys.contains(filterKey)) {
            result = DiffStatus.REMOVED;
        } else if (!hasPreviousKeys() && currentFilterKeys.contains(filterKey)) {
            result = DiffStatus.NEW;
        }
        return result;
    }

    @Override
    public final String toString() {
        return new StyledToStringBuilder("DiffRow", this)
                .appendField("mCurrEncodedUrl", currentEncodedUrl)
                .appendField("mPrevEncodedUrl", previousEncodedUrl)
                .appendField("mCurrentFilterKeySet", currentFilterKeys)
                .appendField("mPrevFilterKeySet", previousFilterKeys)
                .toString();
    }

    // Private

    private boolean hasCurrentKeys() {
        return !currentFilterKeys.isEmpty();
    }

    private boolean hasPreviousKeys() {
        return !previousFilterKeys.isEmpty();
    }

}
