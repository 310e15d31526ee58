package seo.spider.seoelements;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of cross-referencing validation.
 *
 * <p>Holds the URL lists collected during cross-referencing.
 */
public final class CrossReferencingResult {
    /**
     * The fields are final, but the lists themselves are mutable. Callers fill the result by
     * adding to the lists the getters return.
     */
    private final List<String> returnUrls;
    private final List<String> missingReturnUrls;
    private final List<String> nonCanonicalReturnUrls;
    private final List<uk.co.mivotor.seospider.data.id990626564> noIndexReturnUrls;
    private final List<id1847847967> inconsistentLanguageReturnUrls;
    private final List<String> notAvailableUrls;

    /**
     * Creates a new empty result.
     */
    public CrossReferencingResult() {
        // Every list starts empty, so no getter ever returns null.
        returnUrls = new ArrayList<>();
        missingReturnUrls = new ArrayList<>();
        nonCanonicalReturnUrls = new ArrayList<>();
        noIndexReturnUrls = new ArrayList<>();
        inconsistentLanguageReturnUrls = new ArrayList<>();
        notAvailableUrls = new ArrayList<>();
    }

    /**
     * Gets the return URLs.
     *
     * @return the return URLs
     */
    public List<String> getReturnUrls() {
        // This is the live list, not a copy, so additions through it change this result.
        return returnUrls;
    }

    /**
     * Gets the URLs that are missing return links.
     *
     * @return the missing return URLs
     */
    public List<String> getMissingReturnUrls() {
        return missingReturnUrls;
    }

    /**
     * Gets the URLs with non-canonical return links.
     *
     * @return the non-canonical return URLs
     */
    public List<String> getNonCanonicalReturnUrls() {
        return nonCanonicalReturnUrls;
    }

    /**
     * Gets the noindex return links.
     *
     * @return the noindex return URLs
     */
    public List<uk.co.mivotor.seospider.data.id990626564> getNoIndexReturnUrls() {
        return noIndexReturnUrls;
    }

    /**
     * Gets the inconsistent language return links.
     *
     * @return the inconsistent language return URLs
     */
    public List<id1847847967> getInconsistentLanguageReturnUrls() {
        return inconsistentLanguageReturnUrls;
    }

    /**
     * Gets the URLs that are not available.
     *
     * @return the not available URLs
     */
    public List<String> getNotAvailableUrls() {
        return notAvailableUrls;
    }

    @Override
    public String toString() {
        // Only list sizes are printed, never the URLs themselves. The returnUrls list is not part
        // of the output.
        return "CrossReferencingResult [" +
                "mMissingReturnUrls=" + missingReturnUrls.size() +
                ", mNonCanonicalReturnUrls=" + nonCanonicalReturnUrls.size() +
                ", mNoIndexReturnUrls=" + noIndexReturnUrls.size() +
                ", mInconsistentLanguageReturnUrls=" + inconsistentLanguageReturnUrls.size() +
                ", mNotAvailableUrls=" + notAvailableUrls.size() + "]";
    }
}
