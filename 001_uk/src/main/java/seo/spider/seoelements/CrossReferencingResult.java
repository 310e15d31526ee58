/*
 * Mutable holder for the outcome of a cross-referencing check, made of six lists that all start
 * empty. Each getter returns the stored list itself rather than a copy, so callers fill a result
 * by adding to the returned lists, and later reads see those additions.
 */
package seo.spider.seoelements;

import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.seospider.data.LinkDetails;

public final class CrossReferencingResult
{
    /**
     * Kept alongside the problem lists but left out of toString, which reports only the five other
     * lists.
     */
    private final List<String> returnUrls;

    private final List<String> missingReturnUrls;
    private final List<String> nonCanonicalReturnUrls;
    private final List<LinkDetails> noIndexReturnUrls;
    private final List<InconsistentHreflang> inconsistentLanguageReturnUrls;
    private final List<String> notAvailableUrls;

    public CrossReferencingResult()
    {
        returnUrls = new ArrayList<>();
        missingReturnUrls = new ArrayList<>();
        nonCanonicalReturnUrls = new ArrayList<>();
        noIndexReturnUrls = new ArrayList<>();
        inconsistentLanguageReturnUrls = new ArrayList<>();
        notAvailableUrls = new ArrayList<>();
    }

    public List<String> getReturnUrls()
    {
        return returnUrls;
    }

    public List<String> getMissingReturnUrls()
    {
        return missingReturnUrls;
    }

    public List<String> getNonCanonicalReturnUrls()
    {
        return nonCanonicalReturnUrls;
    }

    public List<LinkDetails> getNoIndexReturnUrls()
    {
        return noIndexReturnUrls;
    }

    public List<InconsistentHreflang> getInconsistentLanguageReturnUrls()
    {
        return inconsistentLanguageReturnUrls;
    }

    public List<String> getNotAvailableUrls()
    {
        return notAvailableUrls;
    }

    @Override
    public String toString()
    {
        // Prints only list sizes, so two results with different entries but equal counts print
        // alike; one missing and two not-available urls show 1 and 2 in those slots and 0 in the
        // rest.
        return "CrossReferencingResult [" +
            "mMissingReturnUrls=" + missingReturnUrls.size() +
            ", mNonCanonicalReturnUrls=" + nonCanonicalReturnUrls.size() +
            ", mNoIndexReturnUrls=" + noIndexReturnUrls.size() +
            ", mInconsistentLanguageReturnUrls=" + inconsistentLanguageReturnUrls.size() +
            ", mNotAvailableUrls=" + notAvailableUrls.size() +
            ']';
    }
}
