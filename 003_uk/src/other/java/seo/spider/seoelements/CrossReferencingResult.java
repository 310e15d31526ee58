/*
 * Collects the results of a return-link check into six mutable lists. Callers fill each list in
 * place through its getter, since the class has no setters. Five lists hold URLs or records
 * grouped by the kind of problem found, and toString reports only their sizes.
 */
package seo.spider.seoelements;

import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.seospider.data.RelAttributes;

/** The result of a check of return links. */
public final class CrossReferencingResult{
    /**
     * This list has no m prefix, and toString leaves it out, so a printed summary says nothing
     * about its contents.
     */
    private final List<String> urls = new ArrayList<>();
    private final List<String> mMissingReturnUrls = new ArrayList<>();
    private final List<String> mNonCanonicalReturnUrls = new ArrayList<>();
    /**
     * Holds RelAttributes records rather than plain URL strings, unlike the other URL lists.
     */
    private final List<RelAttributes> mNoIndexReturnUrls = new ArrayList<>();
    private final List<InconsistentLangHreflang> mInconsistentLanguageReturnUrls = new ArrayList<>();
    private final List<String> mNotAvailableUrls = new ArrayList<>();

    public List<String> getUrls() {
        return urls;
    }
    public List<String> getMissingReturnUrls() {
        return mMissingReturnUrls;
    }

    public List<String> getNonCanonicalReturnUrls() {
        return mNonCanonicalReturnUrls;
    }

    public List<RelAttributes> getNoIndexReturnUrls() {
        return mNoIndexReturnUrls;
    }

    public List<InconsistentLangHreflang> getInconsistentLanguageReturnUrls() {
        return mInconsistentLanguageReturnUrls;
    }

    public List<String> getNotAvailableUrls() {
        return mNotAvailableUrls;
    }

    @Override
    public String toString() {
        // Prints counts instead of URLs, so the summary stays short however large the lists grow.
        return "CrossReferencingResult [mMissingReturnUrls=" + mMissingReturnUrls.size() + ", mNonCanonicalReturnUrls=" + mNonCanonicalReturnUrls.size() + ", mNoIndexReturnUrls="
                + mNoIndexReturnUrls.size() + ", mInconsistentLanguageReturnUrls=" + mInconsistentLanguageReturnUrls.size() + ", mNotAvailableUrls="
                + mNotAvailableUrls.size() + "]";
    }
}
