/*
 * Produces the JSON crawl overview. writeReport passes the results, the output path and the cancel
 * check to ReportDataBuilder.export. describe returns a fixed text that lists the report's
 * top-level objects for the caller. It never reads its directory argument, so the text is the same
 * for every export.
 */
package uk.co.mivotor.seospider.mcp.export;

import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import seo.spider.results.CrawlSessionResults;

public final class JsonOverviewReport
		extends AbstractReportExport
{
	public JsonOverviewReport(CrawlSessionResults results)
	{
		super(results);
	}

	@Override
	protected void writeReport(CrawlSessionResults results, Path outputPath, BooleanSupplier cancel)
	{
		// Cancellation is left to ReportDataBuilder, which receives the supplier as it stands.
		ReportDataBuilder.export(results, outputPath, cancel);
	}

	@Override
	public String describe(Path directory)
	{
		return """
				Generated a JSON crawl overview report. It has the following 6 objects:
				- crawlMetadata: Metadata about the crawl run (target site, start date/time, last modified date, elapsed time).
				- summary: High-level URL counts and proportions (encountered, crawled, internal/external, indexable/non-indexable, robots.txt blocks).
				- seoElements: Grouped counts by SEO element and filter (e.g., response codes, titles, headings, canonicals, links, etc.).
				- depthStats: Distribution of internal HTML pages by click depth from the start URL (typically for 2xx pages).
				- responseTimes: Distribution of response times grouped into buckets 1-second buckets (e.g., a 'maxSeconds' of 1 covers 0.0s to 1.0s) with counts and percentages.
				""";
	}
}
