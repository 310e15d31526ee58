/*
 * Overview statistic for total non-indexable URLs, built from the crawl session of each diff type.
 * The CRAWL session supplies the headline count and the percentage. DIFF_CURRENT and DIFF_PREVIOUS
 * supply the comparison counts and fall back to zero when those sessions are absent.
 */
package uk.co.mivotor.ui.crawloverview;

public final class NonIndexableUrlsSummary extends AbstractOverviewStat {

    public NonIndexableUrlsSummary(seo.spider.results.CrawlSessionResults results) {
        super(uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.overview.summary.non_indexable_urls"),
                "Total Non-Indexable URLs", results);
    }

    @Override
    public Integer id185793919() {
        // The CRAWL session is not null-checked, so this stat expects one to exist whenever it is
        // read.
        return id142006137.id1986286646(seo.spider.results.DiffType.CRAWL).id995128248()
                .id142006137(id1575318163()).id185793919();
    }

    @Override
    public Double id406866189() {
        // Uses the same per-key entry as the count, taking its id1986286646 value as the second
        // argument; both ints are widened to double before the call.
        int totalUrls = id142006137.id1986286646(seo.spider.results.DiffType.CRAWL)
                .id995128248().id142006137(id1575318163()).id1986286646();
        return uk.co.mivotor.seospider.O.id1491090013.id1986286646((double) id185793919().intValue(),
                (double) totalUrls);
    }

    @Override
    public Integer id() {
        int urls = 0;
        seo.spider.results.CrawlSession diffCurrentSummary;
        // A missing DIFF_CURRENT session leaves the count at 0 instead of dereferencing null.
        if ((diffCurrentSummary = id142006137.id1986286646(seo.spider.results.DiffType.DIFF_CURRENT)) != null) {
            urls = diffCurrentSummary.id995128248().id142006137(id1575318163()).id185793919();
        }
        return urls;
    }

    @Override
    public Integer id234677204() {
        int urls = 0;
        seo.spider.results.CrawlSession diffPreviousSummary;
        // Same fallback for DIFF_PREVIOUS: no session gives 0.
        if ((diffPreviousSummary = id142006137.id1986286646(seo.spider.results.DiffType.DIFF_PREVIOUS)) != null) {
            urls = diffPreviousSummary.id995128248().id142006137(id1575318163()).id185793919();
        }
        return urls;
    }

    @Override
    String id762949364() {
        return uk.co.mivotor.ui.ElementIds.id2070281971(id1986286646_2);
    }
}
