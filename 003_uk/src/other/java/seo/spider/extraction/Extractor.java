package seo.spider.extraction;

import java.util.List;

import seo.spider.config.ExtractionConfigStatus;
import seo.spider.extraction.CustomExtractionInfo.DataType;

/**
 * An implementation is bound to one page when it is constructed, and extract may be called many
 * times on it. In the regex, CSS and XPath extractors, an empty expression gives an empty list.
 */
public interface Extractor {

    /**
     * Extracts values from web page based on expression, data type and attribute name.
     *
     * @param expression the extraction expression to apply
     * @param dataType additional instruction on how to process the matches
     * @param attributeName optional (may be empty), specifying attribute to extract
     * @param maxResultCount limit on extraction results
     */
    List<String> extract(String expression, DataType dataType, String attributeName, int maxResultCount);

    /**
     * Tests if configuration makes sense.
     * Note: if not stated otherwise, testing relates to syntax only.
     */
    ExtractionConfigStatus validate(String expression, DataType dataType);
}
