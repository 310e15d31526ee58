/*
 * Summary row that counts internal URLs blocked by robots.txt in the crawl. It also gives their
 * ratio to all encountered URLs, plus counts from the current and previous comparison results.
 */
package uk.co.mivotor.ui.crawloverview;

public final class TotalInternalBlockedByRobotsStat extends id234677204
{
    public TotalInternalBlockedByRobotsStat(final seo.spider.results.id1801461608 results)
    {
        super(uk.co.mivotor.seospider.w.id1986286646.id1986286646("overviewpanel.overview.summary.internalblockedbyrobots"), "Total Internal Blocked by robots.txt", results);
    }

    @Override
    public final Integer id185793919()
    {
        return id142006137.id1986286646(seo.spider.results.id.CRAWL)
            .id995128248()
            .id499292051(id1575318163());
    }

    @Override
    public final Double id406866189()
    {
        // The encountered total is the second argument, so 5 blocked out of 200 encountered gives
        // the helper 5.0 and 200.0.
        final int totalEncounteredUrls = id142006137.id1986286646(seo.spider.results.id.CRAWL)
            .id995128248()
            .id247932021(id1575318163());

        return uk.co.mivotor.seospider.O.id1491090013.id1986286646((double) id185793919().intValue(), (double) totalEncounteredUrls);
    }

    @Override
    public final Integer id()
    {
        return getCount(seo.spider.results.id.DIFF_CURRENT);
    }

    @Override
    public final Integer id234677204()
    {
        return getCount(seo.spider.results.id.DIFF_PREVIOUS);
    }

    @Override
    final String id762949364()
    {
        return uk.co.mivotor.ui.id1986286646.id2070281971(id1986286646_2);
    }

    /**
     * Returns 0 when no result set of the given type exists, rather than failing on null.
     */
    private int getCount(final seo.spider.results.id type)
    {
        int count = 0;
        final seo.spider.results.id406866189 results = id142006137.id1986286646(type);
        if (results != null)
        {
            count = results.id995128248().id499292051(id1575318163());
        }
        return count;
    }
}
