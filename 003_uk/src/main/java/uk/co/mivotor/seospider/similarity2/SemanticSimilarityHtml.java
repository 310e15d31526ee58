package uk.co.mivotor.seospider.similarity2;

import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apache.commons.text.StringEscapeUtils;

import seo.spider.config.SpiderConfig;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.util.HtmlUtil;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.p.DiffLines;

/**
 * HTML snippet for a semantic similarity between two URLs.
 *
 * <p>
 * Each snippet shows text extracted from HTML content representing the URL.
 */
public final class SemanticSimilarityHtml implements DiffLines {

	private final CrawlSessionResults results;
	private final Supplier<DiffType> pageSupplier;

	private final String snippet1;
	private final String snippet2;

	/**
	 * Both snippets are built in the constructor, so the cached page data is read once and render
	 * does no lookups.
	 */
	public SemanticSimilarityHtml (CrawlSessionResults results, Supplier<DiffType> pageSupplier, String url1, String url2) {
		this.results = results;
		this.pageSupplier = pageSupplier;

		this.snippet1 = formatSnippet(url1);
		this.snippet2 = formatSnippet(url2);
	}

	private String formatSnippet (String url) {
		// The storage type is read afresh for each URL from the supplier.
		AbstractLink crawledPage = results.getData(url, pageSupplier.get());
		SpiderConfig config = results.getSpiderConfig();

		String raw = HtmlUtil.toText(crawledPage.getContentHash(),
				config.getCrawlConfig().getCrawlerMode(),
				config.getContentConfig().getHtmlElementsLists(),
				config.getContentConfig().getCheckAltText(),
				config.getContentConfig().getIncludeHiddenContent());

		// escape markup in the raw page text before the lines are joined with <br>
		raw = StringEscapeUtils.escapeHtml4(raw);

		// Any line ending (\n, \r or \r\n) becomes one br; empty text gives an empty snippet.
		return raw.lines().collect(Collectors.joining("<br>"));
	}

	@Override
	public final String getLines (boolean getFirst) {
		return getFirst ? snippet1 : snippet2;
	}
}
