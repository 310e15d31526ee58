package seo.spider.extraction;

import java.util.Arrays;
import java.util.List;

import seo.spider.config.id1702790497;

/**
 * An extractor that extracts nothing.
 *
 * It returns a single empty value and reports every expression as invalid.
 */
public final class InactiveExtractor implements id945878610 {

	@Override
	public final List<String> id1986286646(final String expression, final CustomExtractionInfo$DataType mode,
			final String attributeName, final int limit) {
		// The result is a fixed-size list, so callers cannot add to it.
		return Arrays.asList("");
	}

	@Override
	public final id1702790497 id1986286646(final String expression,
			final CustomExtractionInfo$DataType dataType) {
		// Every expression is reported invalid with the class name as reason, so a runner never
		// calls extraction on this type.
		return id1702790497.id1986286646(InactiveExtractor.class.getSimpleName());
	}
}
