/*
 * Exports the PDF contents kept by the crawl as a CSV file under mcp_server/pdf_content. prepare
 * throws an McpToolException naming crawlConfig.storePDF when the saved config did not store PDFs.
 * Otherwise populate builds a GoogleSheetExporter over a ScanJob that carries the sink and
 * reportPath, then runs the PDF content export for the CRAWL session.
 */
package uk.co.mivotor.seospider.mcp.export;

import java.nio.file.Path;

import seo.spider.reports.ReportVisitor;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.cli.GoogleSheetExporter;
import uk.co.mivotor.seospider.cli.ScanJob;
import uk.co.mivotor.seospider.mcp.tools.McpToolException;
import uk.co.mivotor.utils.filetypes.FileType;
import uk.co.mivotor.utils.savelocation.SaveLocation;

/// The stored contents of the PDF documents the crawl encountered.
public final class PdfContentExport
		extends ReportGenerator
{
	public PdfContentExport(CrawlSessionResults results)
	{
		super(results);
	}

	@Override
	protected ReportVisitor createSink(ExportCallback callback)
	{
		return callback;
	}

	@Override
	protected String outputSubdirectory()
	{
		return "mcp_server/pdf_content";
	}

	@Override
	public String describe(Path directory)
	{
		return "PDF content successfully exported";
	}

	@Override
	protected void populate(SaveLocation output, ReportVisitor sink)
	{
		exporter = new GoogleSheetExporter(results,
				ScanJob.create(sink, reportPath.toString(), FileType.CSV, false, false));
		exporter.exportAllPdfContent(DiffType.CRAWL);
	}

	@Override
	protected void prepare()
	{
		// Unlike the page source check, this check does not depend on the crawler mode.
		if (!results.getSpiderConfig().getCrawlConfig().getStorePdf())
			throw new McpToolException("this export reads the contents of PDF documents, which the crawl was not "
					+ "storing. Set crawlConfig.storePDF to true and crawl again - this is checked against the config "
					+ "the crawl was made with, so a finished crawl cannot be filled in after the fact.");
	}
}
