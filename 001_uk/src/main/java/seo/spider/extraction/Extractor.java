/*
 * The common contract of every extraction kind: extract runs an expression on the page an
 * implementation was built with, and validate checks an expression and data type.
 */
package seo.spider.extraction;

import java.util.List;

import seo.spider.config.ValidationResult;
import seo.spider.extraction.CustomExtractionInfo.DataType;

/**
 * The extractor process for CustomExtractionInfo configuration data.
 */
public interface Extractor {

	List<String> extract(String expression, DataType dataType, String attribute, int queryLimit);

	ValidationResult validate(String expression, DataType dataType);
}
