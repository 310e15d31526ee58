/*
 * Exports the HTML stored for the crawl's pages as a CSV file under mcp_server/page_source.
 * prepare reads the config saved with the results and uses the crawler mode to pick which stored
 * copy is required: rendered HTML for RENDER, original HTML for every other mode. If the required
 * copy was not stored, prepare throws an McpToolException that names the setting to turn on.
 * populate builds a GoogleSheetExporter over a ScanJob that carries the sink and reportPath, then
 * runs the page-source export for the CRAWL session.
 */
package uk.co.mivotor.seospider.mcp.export;

import java.nio.file.Path;

import seo.spider.config.CrawlerMode;
import seo.spider.reports.ReportVisitor;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.cli.GoogleSheetExporter;
import uk.co.mivotor.seospider.cli.ScanJob;
import uk.co.mivotor.seospider.mcp.tools.McpToolException;
import uk.co.mivotor.utils.filetypes.FileType;
import uk.co.mivotor.utils.savelocation.SaveLocation;

/// The HTML stored for each page the crawl fetched.
public final class PageSourceExport
		extends ReportGenerator
{
	public PageSourceExport(CrawlSessionResults results)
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
		return "mcp_server/page_source";
	}

	@Override
	public String describe(Path directory)
	{
		return "Page source successfully exported";
	}

	@Override
	protected void populate(SaveLocation output, ReportVisitor sink)
	{
		exporter = new GoogleSheetExporter(results,
				ScanJob.create(sink, reportPath.toString(), FileType.CSV, false, false));
		exporter.exportPageSource(DiffType.CRAWL);
	}

	/// Refuses a crawl whose config, as the crawl was made with it, did not store the HTML this export reads.
	@Override
	protected void prepare()
	{
		CrawlerMode mode = results.getSpiderConfig().getCrawlConfig().getCrawlerMode();
		boolean storeRendered = results.getSpiderConfig().getCrawlConfig().storeRenderedHtmlProperty().get();
		// For example, RENDER with storeRendered false fails here. RENDER with it true passes both
		// checks, because the second check skips RENDER whatever storeOriginalHtml holds.
		if (mode == CrawlerMode.RENDER && !storeRendered)
			throw new McpToolException("this export reads each page's HTML. crawlConfig.crawlerMode was RENDER, "
					+ "so the rendered HTML is the copy it needs and the crawl was not storing it. Set "
					+ "crawlConfig.storeRenderedHtml to true and crawl again - this is checked against the config "
					+ "the crawl was made with, so a finished crawl cannot be filled in after the fact.");
		// Any other mode needs the original HTML stored.
		if (mode != CrawlerMode.RENDER && !results.getSpiderConfig().getCrawlConfig().storeOriginalHtmlProperty().get())
			throw new McpToolException("this export reads each page's HTML, which the crawl was not storing. Set "
					+ "crawlConfig.storeOriginalHtml to true and crawl again - this is checked against the config "
					+ "the crawl was made with, so a finished crawl cannot be filled in after the fact.");
	}
}
