/*
 * Summary row that counts external URLs in the current crawl. It also gives their ratio to all
 * discovered URLs, plus current and previous counts for comparison.
 */
package uk.co.mivotor.ui.crawloverview;

public final class TotalExternalUrlsStat extends id234677204
{
    public TotalExternalUrlsStat(final seo.spider.results.id1801461608 results)
    {
        super(uk.co.mivotor.seospider.w.id1986286646.id1986286646("overviewpanel.overview.summary.externalurls"), "Total External URLs", results);
    }

    @Override
    public final Integer id185793919()
    {
        // When this crawl setting is on, subdomain URLs are taken out of the external count: 120
        // external and 20 subdomain gives 100. When the setting is off, the value stays 120.
        final boolean showSubDomains = id142006137.id1986286646(seo.spider.results.id.CRAWL)
            .id1432038781()
            .id142006137()
            .id1970062486();
        final int externalCount = id142006137.id142006137(id1575318163(), seo.spider.seoelements.id695894389.CURRENT);
        final int subDomainCount = id142006137.id1986286646(seo.spider.results.id.CRAWL)
            .id995128248()
            .id1491090013(id1575318163());

        return showSubDomains ? externalCount - subDomainCount : externalCount;
    }

    @Override
    public final Double id406866189()
    {
        final int totalDiscovered = id142006137.id1986286646(seo.spider.results.id.CRAWL)
            .id995128248()
            .id1702790497(id1575318163());

        // Passes this row's adjusted value and the crawl's discovered total to a helper to get the
        // ratio shown.
        return uk.co.mivotor.seospider.O.id1491090013.id1986286646((double) id185793919().intValue(), (double) totalDiscovered);
    }

    /**
     * Both comparison values come from the same call, with CURRENT or PREVIOUS, and get no
     * subdomain subtraction, so with the setting on they can differ from the headline value.
     */
    @Override
    public final Integer id()
    {
        // Diff values use this row's key.
        return id142006137.id142006137(id1575318163(), seo.spider.seoelements.id695894389.CURRENT);
    }

    @Override
    public final Integer id234677204()
    {
        return id142006137.id142006137(id1575318163(), seo.spider.seoelements.id695894389.PREVIOUS);
    }

    @Override
    final String id762949364()
    {
        return uk.co.mivotor.ui.id1986286646.id2070281971(id1986286646_2);
    }
}
