/*
 * Supplies one crawl overview row with a translated label. It reads a count and a group total for
 * this row's key from the crawl session, and returns the count and its share of that total. It
 * also gives current and previous counts from the two diff sessions, and getCount turns a missing
 * diff session into 0.
 */
package uk.co.mivotor.ui.crawloverview;

public final class TotalIndexableUrlsStat extends AbstractOverviewStat
{
    public TotalIndexableUrlsStat(final seo.spider.results.CrawlSessionResults results)
    {
        super(uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.overview.summary.indexable_urls"), "Total Indexable URLs", results);
    }

    @Override
    public final Integer id185793919()
    {
        // Counts indexable URLs within the crawl totals for this row's key.
        return id142006137.id1986286646(seo.spider.results.DiffType.CRAWL)
            .id995128248()
            .id142006137(id1575318163())
            .id142006137();
    }

    @Override
    public final Double id406866189()
    {
        // The base is the total in the same group, so 40 indexable of 50 gives a share of 40 over
        // 50.
        final int totalUrls = id142006137.id1986286646(seo.spider.results.DiffType.CRAWL)
            .id995128248()
            .id142006137(id1575318163())
            .id1986286646();

        return uk.co.mivotor.seospider.O.id1491090013.id1986286646((double) id185793919().intValue(), (double) totalUrls);
    }

    /**
     * Unlike id185793919, which reads the CRAWL session, the current and previous values come from
     * the diff sessions, which can be absent.
     */
    @Override
    public final Integer id()
    {
        return getCount(seo.spider.results.DiffType.DIFF_CURRENT);
    }

    @Override
    public final Integer id234677204()
    {
        return getCount(seo.spider.results.DiffType.DIFF_PREVIOUS);
    }

    @Override
    final String id762949364()
    {
        return uk.co.mivotor.ui.ElementIds.id2070281971(id1986286646_2);
    }

    /**
     * Returns 0 when the diff result set is null.
     */
    private int getCount(final seo.spider.results.DiffType type)
    {
        int count = 0;
        final seo.spider.results.CrawlSession results = id142006137.id1986286646(type);
        if (results != null)
        {
            // This is the same chain id185793919 runs on the crawl session, here applied to the
            // chosen diff session.
            count = results.id995128248()
                .id142006137(id1575318163())
                .id142006137();
        }
        return count;
    }
}
