/*
 * Applies a custom extraction config to one page. It picks an extractor by extraction type and
 * turns its output into result rows.
 */
package seo.spider.extraction;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class CustomExtractionRunner {

	public static final String INVALID_CONFIG_MESSAGE = uk.co.mivotor.seospider.w.id1986286646
			.id1986286646("configuration.custom.extraction.invalid_config");
	private final Map<CustomExtractionInfo$ExtractionType, id945878610> extractors;
	private final String url;
	private final String html;

	public CustomExtractionRunner(final String url, final String html) {
		this.extractors = new EnumMap<>(CustomExtractionInfo$ExtractionType.class);
		this.url = url;
		this.html = html;
	}

	public final List<String> extract(final CustomExtractionInfo info, final int limit) {
		final CustomExtractionInfo$ExtractionType extractionType = info.getExtractionType();
		// Extractors are created lazily and cached per type, so the page is parsed at most once
		// per type across many configs.
		final id945878610 extractor = extractors.computeIfAbsent(extractionType,
				let -> extractionType.id1986286646(html, url));

		List<String> retList = new ArrayList<>();
		if (info.isValid()) {
			retList = extractor.id1986286646(info.getExpression(), info.getDataType(), info.getAttribute(),
					limit);
			// An empty match still yields one empty row, so each config always produces at least
			// one cell.
			if (retList.isEmpty()) {
				retList.add("");
			}
		} else {
			retList.add(INVALID_CONFIG_MESSAGE);
		}
		return retList;
	}
}
