package uk.co.mivotor.ui.crawloverview;

/**
 * Base class for entries whose stats are loaded from the crawl {@link #results}.
 *
 */
public abstract class SiteOverviewEntry extends OverviewEntry
{

	protected final seo.spider.results.id1801461608 results;

	protected SiteOverviewEntry(final String inName, final String inDescription, final seo.spider.results.id1801461608 inResults)
	{
		super(inName, inDescription);
		this.results = inResults;
	}

	/**
	 * Entries read stats for the crawl id the results currently report, not one fixed when the
	 * entry was built.
	 */
	protected final int getCrawlId()
	{
		return this.results.id1310657467();
	}

}
