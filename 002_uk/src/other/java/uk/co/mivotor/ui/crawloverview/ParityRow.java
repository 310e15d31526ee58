/*
 * Overview row for one parity filter key on an element. The key supplies the filter label, the dev
 * name and the summary type. Counts come from a lookup by element, diff type (CURRENT or PREVIOUS)
 * and key. The change column reuses the current count except for PARITY_ALL, and the percentage
 * relates that change to the current PARITY_ALL count.
 */
package uk.co.mivotor.ui.crawloverview;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.SeoElementPanel;

final class ParityRow extends AbstractMetric {
    private final SeoElementFilterKey filterKey;

    ParityRow(uk.co.mivotor.seospider.elements.AbstractSeoElement seoElement, SeoElementFilterKey filterKey) {
        // The row label is resolved from the key and the element's crawler before the key is
        // stored.
        super(seo.spider.seoelements.SeoElementFilters.id1986286646(filterKey, seoElement.getCrawler().id142006137()),
                filterKey.getDevName(),
                seoElement);

        this.filterKey = filterKey;
    }

    @Override
    public SeoElementFilterKey getFilterKey() {
        return filterKey;
    }

    @Override
    public Integer id() {
        return id142006137.id1986286646(id1575318163(), seo.spider.seoelements.CrawlDiffType.CURRENT, filterKey)
                .id142006137();
    }

    @Override
    public Integer id234677204() {
        return id142006137.id1986286646(id1575318163(), seo.spider.seoelements.CrawlDiffType.PREVIOUS, filterKey)
                .id142006137();
    }

    @Override
    public Integer id1702790497() {
        int change = 0;
        // PARITY_ALL is the total row, so its change stays 0 and its percentage is therefore 0
        // too.
        if (filterKey != SeoElementFilterKey.PARITY_ALL) {
            change = id();
        }
        return change;
    }

    @Override
    public Double id896187477() {
        Double calculatedPercentageOfTotal = 0.0;
        double total = id142006137.id945878610().id()
                .id1986286646(id1575318163(),
                        seo.spider.seoelements.CrawlDiffType.CURRENT,
                        SeoElementFilterKey.PARITY_ALL)
                .id142006137();
        if (total != 0) {
            // The int product is formed first, then divided by the double total; for example, a
            // change of 25 with a total of 200 gives 2500 / 200.0 = 12.5. A zero total leaves 0.0
            // rather than dividing.
            calculatedPercentageOfTotal = id1702790497().intValue() * 100 / total;
        }
        return calculatedPercentageOfTotal;
    }

    @Override
    seo.spider.seoelements.id1494061527 id1088717679() {
        return filterKey.id();
    }

    @Override
    boolean id284993349() {
        return true;
    }

    @Override
    void applyFilter(SeoElementPanel ui) {
        ui.runWhenReady(filterKey);
    }

    @Override
    void applyFilterFor(seo.spider.seoelements.CrawlDiffType crawlDiffType, SeoElementPanel ui) {
        // Unlike applyFilter, this does not pass filterKey; it hands the diff type and
        // id142006137.id142006137() to the panel.
        ui.id1986286646(crawlDiffType, id142006137.id142006137());
    }

    @Override
    String id762949364() {
        return uk.co.mivotor.ui.ElementIds.id1986286646(id2017611188().id1986286646(), id1986286646());
    }

    @Override
    boolean id1042291041() {
        return true;
    }
}
