/*
 * Exports the JSON crawl overview of a loaded crawl: the base class calls writeReport, which
 * passes the results, target path and cancel check straight to CrawlOverviewReportBuilder, and
 * describe returns a fixed summary of what the written file holds.
 */
package uk.co.mivotor.seospider.mcp.export;

import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import seo.spider.results.CrawlSessionResults;

/**
 * Exports the JSON crawl overview report.
 *
 * @see CrawlOverviewReportBuilder
 */
public final class OverviewReport extends AbstractReportExport{

	public OverviewReport(CrawlSessionResults results) {
		super(results);
	}

	@Override
	protected void writeReport(CrawlSessionResults results, Path reportPath, BooleanSupplier cancelJob) {
		CrawlOverviewReportBuilder.writeReport(results, reportPath, cancelJob);
	}

	@Override
	public String describe(Path reportPath) {
		// The reportPath argument is not used; the text is the same for every export and names the
		// six top-level objects, so it has to change whenever the builder adds, drops or renames
		// one.
		return """
		Generated a JSON crawl overview report. It has the following 6 objects:
		- crawlMetadata: Metadata about the crawl run (target site, start date/time, last modified date, elapsed time).
		- summary: High-level URL counts and proportions (encountered, crawled, internal/external, indexable/non-indexable, robots.txt blocks).
		- seoElements: Grouped counts by SEO element and filter (e.g., response codes, titles, headings, canonicals, links, etc.).
		- depthStats: Distribution of internal HTML pages by click depth from the start URL (typically for 2xx pages).
		- topLinks: Top internal URLs by inlink frequency, including sampling metadata and per-URL counts/percentages.
		- responseTimes: Distribution of response times grouped into buckets 1-second buckets (e.g., a 'maxSeconds' of 1 covers 0.0s to 1.0s) with counts and percentages.
		""";
	}

}
