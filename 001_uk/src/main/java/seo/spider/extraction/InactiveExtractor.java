/*
 * Serves the INACTIVE type. It never reads the page, and its validate always fails, so rules of
 * this type are reported as invalid.
 */
package seo.spider.extraction;

import java.util.Arrays;
import java.util.List;

import seo.spider.config.ValidationResult;
import seo.spider.extraction.CustomExtractionInfo.DataType;

/** Extracts nothing. */
public final class InactiveExtractor implements Extractor {

	@Override
	public final List<String> extract(String expression, DataType dataType, String attribute, int queryLimit) {
		// A fixed-size list holding one empty string, so callers cannot add to it.
		return Arrays.asList("");
	}

	@Override
	public final ValidationResult validate(String expression, DataType dataType) {
		return ValidationResult.ofInvalid("INACTIVE extracts nothing. Remove the rule instead.");
	}
}
