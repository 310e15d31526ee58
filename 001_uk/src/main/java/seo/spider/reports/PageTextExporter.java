/*
 * Exports HTML pages selected by the internal HTML filter as plain text, writing the original and
 * the rendered version to separate .txt files. export builds the task and starts it. outputFiles
 * and render are the two hooks overridden from ExportTask: the first names each page's destination
 * pair, the second turns HTML into text using settings from the crawl's spider config.
 */
package seo.spider.reports;

import java.io.File;

import javafx.util.Pair;
import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.util.HtmlUtil;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.filters.InternalTabFilter;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.files.FileUtils2;

public final class PageTextExporter extends ExportTask
{
	private static final String TXT_EXTENSION = ".txt";

	/**
	 * Taken from the results once at construction; render reads its crawl and content settings for
	 * every page.
	 */
	private final SpiderConfig spiderConfig;

	private PageTextExporter(ReportVisitor reportVisitor, File session, CrawlSessionResults results, CrawlDiffType queryType)
	{
		// Limits the export to the internal HTML filter and gives the worker threads a
		// recognisable name.
		super(reportVisitor, session, results, queryType, InternalTabFilter.html, new NamedThreadFactory("Page Text Exporter"));

		this.spiderConfig = results.getSpiderConfig();
	}

	// Entry point for the page text exporter.
	public static void export(ReportVisitor reportVisitor, File session, CrawlSessionResults results, CrawlDiffType queryType)
	{
		PageTextExporter exporter = new PageTextExporter(reportVisitor, session, results, queryType);

		exporter.start();
	}

	// Destination files for the original and the rendered page text.
	@Override
	final Pair<File, File> outputFiles(AbstractLink link)
	{
		// Both names come from the same sanitised URL and differ only by the translated prefix, so
		// each page yields a matching pair of files.
		File originalPageTextFile = fileFor(FileUtils2.sanitizeFileName(link.getUrl(), Messages.translate("export.page_source.filename_prefix.original_html"), TXT_EXTENSION));
		File renderedPageTextFile = fileFor(FileUtils2.sanitizeFileName(link.getUrl(), Messages.translate("export.page_source.filename_prefix.rendered_html"), TXT_EXTENSION));
		return new Pair<>(originalPageTextFile, renderedPageTextFile);
	}

	// Format the incoming raw text based on the text config rule before writing to the incoming output.
	@Override
	final String render(String text, AbstractLink page)
	{
		// Crawler mode, element lists, the alt-text switch and the hidden-content switch together
		// decide which text is kept.
		return HtmlUtil.toText(text, spiderConfig.getCrawlConfig().getCrawlerMode(), spiderConfig.getContentConfig().getHtmlElementsLists(), spiderConfig.getContentConfig().getCheckAltText(), spiderConfig.getContentConfig().getIncludeHiddenContent());
	}
}
