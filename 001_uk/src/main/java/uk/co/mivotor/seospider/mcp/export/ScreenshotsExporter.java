/*
 * Copies the screenshots stored by the loaded crawl into a fresh mcp_server/screenshots directory
 * under the product directory. ReportGenerator.export runs prepare first, which rejects crawls
 * that were not rendered with screenshots enabled. It then deletes and recreates that directory
 * and calls populate, which hands the work to a GoogleSheetExporter writing into it.
 */
package uk.co.mivotor.seospider.mcp.export;

import java.nio.file.Path;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.reports.ReportVisitor;
import uk.co.mivotor.seospider.cli.GoogleSheetExporter;
import uk.co.mivotor.seospider.cli.ScanJob;
import uk.co.mivotor.seospider.mcp.tools.McpToolException;
import uk.co.mivotor.utils.filetypes.FileType;
import uk.co.mivotor.utils.savelocation.SaveLocation;

/**
 * Exports the screenshot of every page the loaded crawl took.
 */
public final class ScreenshotsExporter extends ReportGenerator{

	public ScreenshotsExporter(CrawlSessionResults results) {
		super(results);
	}

	@Override
	protected ReportVisitor createSink(ExportCallback exportCallback) {
		// The callback built by export serves directly as the visitor, with no separate writer
		// wrapped around it.
		return exportCallback;
	}

	@Override
	protected String outputSubdirectory() {
		return "mcp_server/screenshots";
	}

	@Override
	public String describe(Path path) {
		return "Screenshots successfully exported";
	}

	@Override
	protected void populate(SaveLocation saveLocation, ReportVisitor reportVisitor) {
        // Kept in the exporter field so closeExporter can close it later; reportPath has already
        // been set by export when this runs.
        exporter = new GoogleSheetExporter(results, ScanJob.create(reportVisitor, reportPath.toString(), FileType.CSV, false, false));
        exporter.exportScreenshots(DiffType.CRAWL);
	}

	/**
	 * Checks that the configuration the crawl was made with rendered pages and took screenshots.
	 */
	@Override
	protected void prepare(){
		SpiderCrawlConfig config = results.getSpiderConfig().getCrawlConfig();
		// Because prepare runs before the old directory is deleted, a failed check here leaves any
		// earlier screenshots in place.
		if (config.getCrawlerMode() != CrawlerMode.RENDER) {
			throw new McpToolException("this export reads screenshots of rendered pages, which are only taken when the crawl renders."
			      + " Set crawlConfig.crawlerMode to RENDER and crawlConfig.allowRenderScreenShots to true and crawl again - this is checked"
			      + " against the config the crawl was made with, so a finished crawl cannot be filled in after the fact.");
		}
	    if (!config.getAllowRenderScreenShots()) {
			throw new McpToolException("this export reads screenshots of rendered pages, which the crawl was not taking. Set"
			      + " crawlConfig.allowRenderScreenShots to true and crawl again - this is checked against the config the crawl was made"
			      + " with, so a finished crawl cannot be filled in after the fact.");
		}
	}

}
