/*
 * Contract for extracting at most a limit of values by an expression, and for validating that
 * expression.
 */
package seo.spider.extraction;

import java.util.List;

public interface Extractor {

    List<String> extract(String expression, CustomExtractionInfo.DataType dataType, String attribute, int limit);

    seo.spider.config.id1702790497 validate(String expression, CustomExtractionInfo.DataType dataType);
}
