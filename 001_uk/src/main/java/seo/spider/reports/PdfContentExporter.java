/*
 * Exports the content of each PDF page in the crawl results to a text file. export builds the task
 * over the PDF internal tab filter, with a named thread factory, and starts it. The base task then
 * asks outputFiles where to write each link and render what to write.
 */
package seo.spider.reports;

import java.io.File;

import javafx.util.Pair;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.filters.InternalTabFilter;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.threading.NamedThreadFactory;

/**
 * Exports PDF content to text files.
 */
public final class PdfContentExporter extends ExportTask
{
	private static final String TXT_EXTENSION = ".txt";

	private PdfContentExporter(ReportVisitor reportVisitor,
	                           File destination,
	                           CrawlSessionResults results,
	                           CrawlDiffType crawlDiffType)
	{
		super(reportVisitor, destination, results, crawlDiffType, InternalTabFilter.pdf, new NamedThreadFactory("PDF Content Exporter"));
	}

	/**
	 * Export pdf content to text files.
	 */
	public static void export(ReportVisitor bus,
	                          File destination,
	                          CrawlSessionResults results,
	                          CrawlDiffType crawlDiffType)
	{
		PdfContentExporter exporter = new PdfContentExporter(bus, destination, results, crawlDiffType);
		// The constructor is private, so this method is the only way to create and start the task.
		exporter.start();
	}

	@Override
	final Pair<File, File> outputFiles(AbstractLink link)
	{
		File file = fileFor(FileUtils2.sanitizeFileName(link.getUrl(), "", TXT_EXTENSION));
		// Each link maps to one .txt file named from its sanitised URL, and the second element of
		// the pair is left null.
		return new Pair<>(file, null);
	}

	@Override
	final String render(String content, AbstractLink link)
	{
		//No filter implementation required.
		return content;
	}
}
