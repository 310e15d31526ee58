/*
 * Exposes the URL counts of one SEO element filter as an overview metric row, both for the current
 * crawl and for each comparison type. Every count is the size of the URL list the inherited
 * provider returns for the supplied count, a CrawlDiffType and this row's filter key, and a null
 * list counts as zero. The same key also picks the panel filter and the status cell style.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.Optional;

import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementFilters;
import seo.spider.seoelements.StatusCellStyle;
import seo.spider.ui.SeoElementPanel;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.stats.PercentageUtils;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.ui.ElementIds;

/**
 * A metric row that shows the URL counts of an SEO element for one filter key.
 */
public final class FilterElementRow extends AbstractMetric {
    private SeoElementFilterKey filterKey;

    public FilterElementRow(AbstractSeoElement element, SeoElementFilterKey filterKey) {
        super(SeoElementFilters.describeFilter(filterKey, element.getCrawler().getConfigState()), filterKey.getDevName(), element);
        this.filterKey = filterKey;
    }

    @Override
    public final Integer getCount() {
        // A null list from the provider yields 0 instead of a NullPointerException, the same
        // result countFor gives for CURRENT.
        return Optional.ofNullable(provider.listFor(getSuppliedCount(), CrawlDiffType.CURRENT, filterKey))
                .map(UrlListView::size)
                .orElse(0);
    }

    @Override
    public final SeoElementFilterKey getFilterKey() {
        return filterKey;
    }

    @Override
    public final Double getRatio() {
        int count = getCount();
        // The total is never less than the count
        int total = Math.max(provider.getRowCount(getSuppliedCount(), CrawlDiffType.CURRENT, filterKey), count);
        // Example: a list of 5 URLs with a reported row count of 3 gives a total of 5, so the
        // ratio is taken as 5 of 5 and never exceeds the whole.
        return PercentageUtils.percentage(count, total);
    }

    @Override
    public final Integer getCurrent() {
        return countFor(CrawlDiffType.CURRENT);
    }

    @Override
    public final Integer getPrevious() {
        return countFor(CrawlDiffType.PREVIOUS);
    }

    @Override
    public final Integer getAdded() {
        return countFor(CrawlDiffType.ADDED);
    }

    @Override
    public final Integer getNew() {
        return countFor(CrawlDiffType.NEW);
    }

    @Override
    public final Integer getRemoved() {
        return countFor(CrawlDiffType.REMOVED);
    }

    @Override
    public final Integer getMissing() {
        return countFor(CrawlDiffType.MISSING);
    }

    @Override
    StatusCellStyle getStatType() {
        return filterKey.getStatType();
    }

    @Override
    String getValueText() {
        return ElementIds.seoElementFilter(getElement().getLocalizedName(), getLocalizedName());
    }

    @Override
    boolean hasDetails() {
        return true;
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
        // Unlike applyFilter, this picks the tab by the provider's dev name rather than by
        // filterKey.
        panel.applyFilterToTab(diffType, provider.getDevName());
    }

    /**
     * Shared by the comparison getters; a null list for the given diff type counts as 0, so the
     * row stays numeric when the provider has no list for it.
     */
    private Integer countFor(CrawlDiffType diffType) {
        Integer count = 0;
        UrlListView urls = provider.listFor(getSuppliedCount(), diffType, filterKey);
        if (urls != null) {
            count = urls.size();
        }
        return count;
    }
}
