package seo.spider.seoelements;

import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.seospider.data.LinkDetails;

/**
 * The issues found while validating the hreflang links of a page. NOT_CRAWLED, MISSING and NON_200
 * exclude each other; NO_INDEX, INCONSISTENT_LANGUAGE and NON_CANONICAL can be reported for the
 * same link. Each getter returns the live list, which {@link HreflangValidator} fills.
 */
public final class HreflangReport
{
    /**
     * Each list is created empty and never replaced, so a list taken from a getter keeps showing
     * later additions.
     */
    private final List<String> notCrawled = new ArrayList<>();
    private final List<String> missing = new ArrayList<>();
    private final List<String> non200 = new ArrayList<>();
    /**
     * Unlike the URL-only lists, this one holds whole link details rather than just the target
     * URL.
     */
    private final List<LinkDetails> noIndex = new ArrayList<>();
    private final List<InconsistentHreflang> inconsistent = new ArrayList<>();
    private final List<String> nonCanonical = new ArrayList<>();

    /**
     * @return the urls of hreflang targets that were not crawled
     */
    public List<String> getNotCrawled()
    {
        // No copy is made. Adding to or clearing the returned list changes this report.
        return notCrawled;
    }

    /**
     * @return the urls of hreflang targets that do not link back
     */
    public List<String> getMissing()
    {
        return missing;
    }

    /**
     * @return the urls of hreflang targets that did not respond with 200
     */
    public List<String> getNon200()
    {
        return non200;
    }

    /**
     * @return the hreflang links whose targets are noindex
     */
    public List<LinkDetails> getNoIndex()
    {
        return noIndex;
    }

    /**
     * @return the hreflang links whose return link uses another language
     */
    public List<InconsistentHreflang> getInconsistent()
    {
        return inconsistent;
    }

    /**
     * @return the urls of hreflang targets that link back to this page's url rather than its canonical
     */
    public List<String> getNonCanonical()
    {
        // The lists are independent; nothing here stops the same URL from appearing in several of
        // them.
        return nonCanonical;
    }
}
