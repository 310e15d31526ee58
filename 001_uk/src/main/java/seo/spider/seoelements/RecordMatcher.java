package seo.spider.seoelements;

import uk.co.mivotor.seospider.data.PageRecord;

/**
 * Tests a crawled page record against a named condition.
 */
public interface RecordMatcher
{
    /**
     * Does the record match this
     *
     * @param record the record to check
     *
     * @return true if the record does match, false if it doesn't
     */
    boolean matches(PageRecord record);

    /**
     * @return the name of the matcher
     */
    String getName();
}
