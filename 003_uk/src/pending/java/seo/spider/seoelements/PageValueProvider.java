package seo.spider.seoelements;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractCacheableData;

/**
 * Reads the values of one page field, and whether that field is present, from a crawled record.
 */
public interface PageValueProvider {
    List<String> getValues(AbstractCacheableData item);
    boolean isPresent(AbstractCacheableData item);
}
