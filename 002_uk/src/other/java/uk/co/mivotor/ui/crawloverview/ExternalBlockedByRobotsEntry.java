/*
 * Summary entry whose count and ratio come from the CRAWL session of the results. Its current and
 * previous values come from the DIFF_CURRENT and DIFF_PREVIOUS sessions, so comparison mode reads
 * different sessions than the plain count.
 */
package uk.co.mivotor.ui.crawloverview;

/**
 * Provides custom behaviour for external blocked by robots.
 *
 * Custom code as it is based on current vs diff mode.
 *
 */
public final class ExternalBlockedByRobotsEntry extends ResultsOverviewItem
{
	/**
	 * Constructor
	 *
	 * @param inResults Crawl results
	 */
	public ExternalBlockedByRobotsEntry(final seo.spider.results.CrawlSessionResults inResults)
	{
		super(uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.overview.summary.externalblockedbyrobots"),
				"Total External Blocked by robots.txt", inResults);
	}

	@Override
	public final Integer getCount()
	{
		return this.results.id1986286646(seo.spider.results.DiffType.CRAWL).id995128248()
						   .id1491090013(this.getCrawlId());
	}

	@Override
	public final Double getRatio()
	{
		final int total = this.results.id1986286646(seo.spider.results.DiffType.CRAWL)
									  .id995128248()
									  .id247932021(this.getCrawlId());
		// Divides the count by the id247932021 total of the same session, both looked up by
		// getCrawlId. The arithmetic is left to id1491090013.
		return uk.co.mivotor.seospider.O.id1491090013.id1986286646((double) this.getCount().intValue(), (double) total);
	}

	@Override
	public final Integer getCurrent()
	{
		return this.countFor(seo.spider.results.DiffType.DIFF_CURRENT);
	}

	@Override
	public final Integer getPrevious()
	{
		return this.countFor(seo.spider.results.DiffType.DIFF_PREVIOUS);
	}

	@Override
	final String getHelpKey()
	{
		return uk.co.mivotor.ui.ElementIds.id2070281971(this.name);
	}

	private int countFor(final seo.spider.results.DiffType type)
	{
		int count = 0;
		final seo.spider.results.CrawlSession entry = this.results.id1986286646(type);
		// A missing diff session yields 0 rather than null, so getDifference in OverviewEntry
		// always works with two numbers.
		if (entry != null)
		{
			count = entry.id995128248()
						 .id1491090013(this.getCrawlId());
		}
		return count;
	}

}
