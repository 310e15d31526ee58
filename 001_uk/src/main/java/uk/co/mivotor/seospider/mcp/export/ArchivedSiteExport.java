/*
 * Exports the crawl's archived copy of the site as a CSV file under mcp_server/archived_site, once
 * prepare has checked the config saved with the crawl. The first check requires crawler mode
 * RENDER. The second asks DbStorageCheck whether the CRAWL session is database storage. Each
 * failure throws an McpToolException that tells the caller what to set before crawling again.
 * populate builds a GoogleSheetExporter over a ScanJob that carries the sink and reportPath, then
 * runs the archive export for the CRAWL session.
 */
package uk.co.mivotor.seospider.mcp.export;

import java.nio.file.Path;

import seo.spider.config.CrawlerMode;
import seo.spider.reports.ReportVisitor;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.archive.DbStorageCheck;
import uk.co.mivotor.seospider.cli.GoogleSheetExporter;
import uk.co.mivotor.seospider.cli.ScanJob;
import uk.co.mivotor.seospider.mcp.tools.McpToolException;
import uk.co.mivotor.utils.filetypes.FileType;
import uk.co.mivotor.utils.savelocation.SaveLocation;

/// The archived copy of the site, which a crawl only keeps when it renders and its archive mode is not NONE.
public final class ArchivedSiteExport
		extends ReportGenerator
{
	public ArchivedSiteExport(CrawlSessionResults results)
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
		return "mcp_server/archived_site";
	}

	@Override
	public String describe(Path directory)
	{
		return "Archived site successfully exported";
	}

	@Override
	protected void populate(SaveLocation output, ReportVisitor sink)
	{
		// createSink returns the callback unchanged, so the ScanJob is given the ExportCallback
		// itself.
		exporter = new GoogleSheetExporter(results,
				ScanJob.create(sink, reportPath.toString(), FileType.CSV, false, false));
		exporter.exportArchivedWebSite(DiffType.CRAWL);
	}

	/// Checked against the config the crawl was made with.
	@Override
	protected void prepare()
	{
		if (results.getSpiderConfig().getCrawlConfig().getCrawlerMode() != CrawlerMode.RENDER)
			throw new McpToolException("this export reads the archived copy of the site, which is only kept when "
					+ "the crawl renders. Set crawlConfig.crawlerMode to RENDER and crawlConfig.webSiteArchiveMode to "
					+ "WARC or STORE_FILES and crawl again - this is checked against the config the crawl was made "
					+ "with, so a finished crawl cannot be filled in after the fact.");

		// This check is only reached for RENDER crawls, so a crawl in any other mode always gets
		// the first message.
		if (!DbStorageCheck.isDatabaseStorage(results.getSession(DiffType.CRAWL)))
			throw new McpToolException("this export reads the archived copy of the site, which the crawl was not "
					+ "keeping: crawlConfig.webSiteArchiveMode was NONE. Set it to WARC or STORE_FILES and crawl "
					+ "again - this is checked against the config the crawl was made with, so a finished crawl cannot "
					+ "be filled in after the fact.");
	}
}
