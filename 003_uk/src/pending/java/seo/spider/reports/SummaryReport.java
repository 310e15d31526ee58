package seo.spider.reports;

import seo.spider.results.DiffType;
import seo.spider.results.ResultsManager;
import uk.co.mivotor.utils.savelocation.SaveLocationData;

/**
 * Summary report of a crawl
 */
public final class SummaryReport extends BaseReport {

	private final PrefixedLabel summary;

	/**
	 * Holds the crawl summary beside the data kept by BaseReport.
	 */
	public SummaryReport(final PrefixedLabel summary, final ResultsManager results, final DiffType storageType,
		final SaveLocationData saveLocation, final CrawlSettings crawlSettings) {
		super(results, storageType, saveLocation, crawlSettings);

		this.summary = summary;
	}

	/**
	 * Get the crawl summary
	 * @return crawl summary
	 */
	public PrefixedLabel getSummary() {
		return summary;
	}

}
