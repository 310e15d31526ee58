package uk.co.mivotor.seospider.similarity;

import java.util.List;

import org.apache.commons.lang3.Strings;
import org.jsoup.nodes.Document;

import seo.spider.config.ContentConfig;
import seo.spider.util.HtmlUtil;

import uk.co.mivotor.seospider.TextStatistics;
import uk.co.mivotor.seospider.htmlreader.HtmlReaderResults;

/**
 * Checks whether a page matches the soft 404 phrases, testing titles, then headings, then the
 * text of a page under 500 words, then the base URI path.
 */
public final class ContentFilter {
	private List<String> patterns;

	public ContentFilter(final ContentConfig contentConfig) {
		// Keeps the config's phrase list as given, so later changes to that list are seen here.
		patterns = contentConfig.getSoft404Phrases();
	}

	public final boolean isIncluded(final HtmlReaderResults results, final String address) {
		/* Use the read titles, or take them from the document when there are none. */
		List<String> titles = results.getTitles();
		if (titles.isEmpty()) {
			final Document document = results.getDocument();
			titles = document.select("title")
					.stream()
					.map(HtmlUtil::extractText)
					.toList();
		}

		final boolean titleMatch = titles.stream()
				.anyMatch(item -> patterns.stream().anyMatch(p -> Strings.CI.contains(item, p)));
		if (titleMatch) {
			return true;
		}

		/* Search through any headings if the title matches fail. */
		final Document document = results.getDocument();
		final List<String> headings = document.select("h1, h2, h3, h4, h5, h6")
				.stream()
				.map(HtmlUtil::extractText)
				.toList();

		/* Check for a match within the headings. */
		final boolean headingMatch = headings.stream()
				.anyMatch(item -> patterns.stream().anyMatch(p -> Strings.CI.contains(item, p)));
		if (headingMatch) {
			return true;
		}

		/* Check for a match in the text of a page under 500 words. */
		final boolean addressMatch = TextStatistics.countWords(address) < 500 && patterns.stream()
				.anyMatch(p -> Strings.CI.contains(address, p));
		if (addressMatch) {
			return true;
		}

		/* Check whether the base URI path points to a 404 page. */
		final String redirectAddress = results.getBaseUri().getPath();

		/* Return the result. */
		return redirectAddress.endsWith("/404") ||
				redirectAddress.endsWith("/404/");
	}
}
