package seo.spider.extraction;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import seo.spider.extraction.CustomExtractionInfo.ExtractionType;

import uk.co.mivotor.seospider.i18n.Messages;

/**
 * A Mediator class that creates, manages and uses the appropriate extractor classes for CustomExtractionInfo objects.
 * The argument values required by a extractor may vary, therefore this class allows you to pass just the
 * CustomExtractionInfo configuration for the custom extraction that needs to take place.
 */
public class ExtractorDispatcher {
	public static final String invalidConfigMessage = Messages.translate("configuration.custom.extraction.invalid_config");

	/**
	 * One extractor per type, created on first use and reused for all rules on this page, so each
	 * page is parsed at most once per type.
	 */
	private final Map<ExtractionType, Extractor> extractors = new EnumMap<>(ExtractionType.class);
	private final String html;
	private final String url;

	public ExtractorDispatcher(String html, String url) {
		this.html = html;
		this.url = url;
	}

	/**
	 * Extracts values from this extractors Document using the specified CustomExtractionInfo configuration.
	 *
	 * @param info The extraction configuration
	 * @return A list of values found in the documents dom tree using the provided query.
	 */
	public final List<String> extract(CustomExtractionInfo info, int queryLimit) {
		ExtractionType type = info.getExtractionType();
		// The extractor is created before the validity check, so an invalid rule still parses the
		// page for its type.
		Extractor extractor = extractors.computeIfAbsent(type, t -> t.createExtractor(url, html));

		List<String> results = new ArrayList<>();
		if (info.isValid()) {
			
			results = extractor.extract(info.getExpression(), info.getDataType(), info.getAttribute(), queryLimit);

			// An empty result is padded with "" so each rule reports a single empty value when
			// nothing matched.
			if (results.isEmpty()) {
				results.add("");
			}
		} else {
			// An invalid rule yields the invalid-config message as its only value instead of
			// running the query.
			results.add(invalidConfigMessage);
		}
		
		return results;
	}

}
