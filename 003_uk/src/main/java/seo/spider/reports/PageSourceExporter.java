package seo.spider.reports;

import java.io.File;

import javafx.util.Pair;
import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.seospider.filters.InternalTabFilter;
import seo.spider.seoelements.CrawlDiffType;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.threading.NamedThreadFactory;

/**
 * Utility to export pages source code
 */
public final class PageSourceExporter extends ExportTask {

	private static final String HTML_EXTENSION = ".html";


	/**
	 * Private; callers go through export(), which builds the exporter and starts it.
	 */
	private PageSourceExporter(final ReportVisitor crawlSettings, final File outputFolder, final CrawlSessionResults results, final CrawlDiffType callback) {
		super(crawlSettings, outputFolder, results, callback, InternalTabFilter.html, new NamedThreadFactory("Page Source Exporter"));
	}


	/**
	 * Export html source code for the provided records
	 * @param crawlSettings  crawl settings
	 * @param outputFolder  the output folder
	 * @param results  the results manager
	 * @param callback  callback called when the job is completed
	 */
	public static void export(final ReportVisitor crawlSettings, final File outputFolder, final CrawlSessionResults results, final CrawlDiffType callback) {
		new PageSourceExporter(crawlSettings, outputFolder, results, callback).start();
	}


	/**
	 * Each page gives two files, original and rendered HTML, named from the URL and a localized
	 * prefix.
	 */
	@Override
	Pair<File, File> outputFiles(final AbstractLink record) {
		final File originalFile = fileFor(
			FileUtils2.sanitizeFileName(record.getUrl(), Messages.translate("export.page_source.filename_prefix.original_html"), HTML_EXTENSION));

		final File renderedFile = fileFor(
			FileUtils2.sanitizeFileName(record.getUrl(), Messages.translate("export.page_source.filename_prefix.rendered_html"), HTML_EXTENSION));

		return new Pair<>(originalFile, renderedFile);
	}

	/**
	 * The description is used as it is, with nothing added.
	 */
	@Override
	String render(final String description, final AbstractLink record) {
		return description;
	}
}
