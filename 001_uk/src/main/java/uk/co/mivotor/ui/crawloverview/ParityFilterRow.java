package uk.co.mivotor.ui.crawloverview;

import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementFilters;
import seo.spider.seoelements.StatusCellStyle;
import seo.spider.ui.SeoElementPanel;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.ui.ElementIds;

/**
 * A metric row that shows the totals of a parity filter of an SEO element.
 */
final class ParityFilterRow extends AbstractMetric {

    private final SeoElementFilterKey filterKey;


    ParityFilterRow(AbstractSeoElement seoElement, SeoElementFilterKey filterKey) {
        super(SeoElementFilters.describeFilter(filterKey, seoElement.getCrawler().getConfigState()), filterKey.getDevName(), seoElement);
        this.filterKey = filterKey;
    }

    @Override
    public SeoElementFilterKey getFilterKey() {
        return filterKey;
    }

    @Override
    public final Integer getCurrent() {
        // No null check, unlike FilterElementRow, so the lookup must always return a list for
        // CURRENT and PREVIOUS.
        return provider.listFor(getSuppliedCount(), CrawlDiffType.CURRENT,  filterKey).size();
    }

    @Override
    public final Integer getPrevious() {
        return provider.listFor(getSuppliedCount(), CrawlDiffType.PREVIOUS,  filterKey).size();
    }


    /**
     * The diff is the current count, or zero for the total row.
     */
    @Override
    public Integer getDiff()
    {
        // Check if this filter key is the total for this element, if it isn't use the current count
        if (filterKey != SeoElementFilterKey.PARITY_ALL) {
            // Parity rows report their current size as the change, rather than current minus
            // previous.
            return getCurrent();
        } else {
            // The PARITY_ALL total row always reports zero change.
            return 0;
        }
    }

    @Override
    public Double getPercentChange() {
        Double diffPercentage = 0d;

        // Get the total count for this seo element to perform the percentage difference on.
        double total = provider.getRowCount(getSuppliedCount(), CrawlDiffType.CURRENT, SeoElementFilterKey.PARITY_ALL);

        if (total != 0) {
            // Example: a current count of 30 against a total of 120 gives 25.0. The division is in
            // double because total is a double.
            diffPercentage = getDiff() * 100 / total;
        }

        return diffPercentage;
    }


    @Override
    StatusCellStyle getStatType() {
        return filterKey.getStatType();
    }

    @Override
    boolean isDiffable() {
        return true;
    }

    @Override
    void applyFilter(SeoElementPanel panel) {
        panel.selectFilter(filterKey);
    }

    @Override
    void applyFilterFor(CrawlDiffType diffType, SeoElementPanel panel) {
        panel.applyFilterToTab(diffType, provider.getDevName());
    }

    @Override
    String getValueText() {
        return ElementIds.seoElementFilter(getElement().getLocalizedName(), getLocalizedName());
    }

    @Override
    boolean hasDetails() {
        return true;
    }
}
