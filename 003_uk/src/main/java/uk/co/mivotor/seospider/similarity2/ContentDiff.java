/*
 * Builds a word-level diff of the visible text of two crawled pages. Each URL's stored content is
 * turned into text under the current spider settings and split into lines. The diff library then
 * compares the lines, wrapping removed words in del tags and added words in ins tags, and getLines
 * renders either side as HTML.
 */
package uk.co.mivotor.seospider.similarity2;

import com.github.difflib.text.DiffRow;
import com.github.difflib.text.DiffRowGenerator;

import java.util.List;
import java.util.function.Supplier;

import seo.spider.config.SpiderConfig;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.util.HtmlUtil;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.p.DiffLines;

/**
 * A diff between the text extracted (crawled) from two HTML pages.
 */
public final class ContentDiff implements DiffLines {

	private final CrawlSessionResults results;
	private final Supplier<DiffType> pageSupplier;

	private final List<DiffRow> diffRows;

	/**
	 * Both fields must be set before splitLines runs, since it reads both.
	 */
	public ContentDiff (CrawlSessionResults resultsManager, Supplier<DiffType> pageSupplier, String url1, String url2) {
		this.results = resultsManager;
		this.pageSupplier = pageSupplier;

		DiffRowGenerator diffGenerator = DiffRowGenerator.create()
				.showInlineDiffs(true)
				.inlineDiffByWord(true)
				.ignoreWhiteSpaces(true)
				.oldTag(this::oldTag)
				.newTag(this::newTag)
				.build();

		List<String> oldLines = splitLines(url1);
		List<String> newLines = splitLines(url2);

		diffRows = diffGenerator.generateDiffRows(oldLines, newLines);
	}

	private List<String> splitLines (String url) {

		AbstractLink page = results.getData(url, pageSupplier.get());
		SpiderConfig config = results.getSpiderConfig();

		// Text extraction follows the crawl mode and content settings, so changing the
		// configuration changes what is compared.
		String content = HtmlUtil.toText(page.getContentHash(),
				config.getCrawlConfig().getCrawlerMode(),
				config.getContentConfig().getHtmlElementsLists(),
				config.getContentConfig().getCheckAltText(),
				config.getContentConfig().getIncludeHiddenContent());

		return content.lines().toList();
	}

	// Opening and closing tags that mark removed and inserted words.

	private String oldTag (Boolean start) {
		return Boolean.TRUE.equals(start) ? "<del>" : "</del>";
	}

	private String newTag (Boolean start) {
		return Boolean.TRUE.equals(start) ? "<ins>" : "</ins>";
	}

	@Override
	public final String getLines (boolean getOld) {
		StringBuilder sb = new StringBuilder();
		// Every row ends with br, including the last. Each row fills one line on both sides, so
		// the two columns stay aligned row for row.
		diffRows.forEach(row -> {
			sb.append(getOld ? row.getOldLine() : row.getNewLine());
			sb.append("<br>");
		});

		return sb.toString();
	}
}
