/*
 * A report context that also carries a crawl summary label. The results, storage type, save
 * location and settings go to ReportContext unchanged.
 */
package seo.spider.reports;

import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.utils.savelocation.SaveLocationData;

/**
 * Summary report of a crawl
 */
public final class SummaryReport extends ReportContext {

	private final PrefixedLabel summary;

	public SummaryReport(final PrefixedLabel summary, final CrawlSessionResults results, final DiffType storageType,
		final SaveLocationData saveLocation, final ReportVisitor crawlSettings) {
		super(results, storageType, saveLocation, crawlSettings);

		// The label is stored as given and returned by getSummary.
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
