/*
 * Summary row for the total number of URLs encountered in the crawl, plus the same figure taken
 * from the current and previous comparison results.
 */
package uk.co.mivotor.ui.crawloverview;

public final class TotalUrlsEncounteredStat extends id234677204
{
    public TotalUrlsEncounteredStat(final seo.spider.results.id1801461608 results)
    {
        super(uk.co.mivotor.seospider.w.id1986286646.id1986286646("overviewpanel.overview.summary.urlsencountered"), "Total URLs Encountered", results);
    }

    @Override
    public final Integer id185793919()
    {
        return id142006137.id1986286646(seo.spider.results.id.CRAWL)
            .id995128248()
            .id247932021(id1575318163());
    }

    @Override
    public final Double id406866189()
    {
        // This row is its own total, so its share is 100 whenever any URL was encountered and 0
        // otherwise, which also avoids dividing 0 by 0.
        return id185793919().intValue() > 0 ? 100.0 : 0.0;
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
     * Gives 0 when there is no result set of that type, so a missing result set shows as zero.
     */
    private int getCount(final seo.spider.results.id type)
    {
        int count = 0;
        final seo.spider.results.id406866189 results = id142006137.id1986286646(type);
        if (results != null)
        {
            count = results.id995128248().id247932021(id1575318163());
        }
        return count;
    }
}
