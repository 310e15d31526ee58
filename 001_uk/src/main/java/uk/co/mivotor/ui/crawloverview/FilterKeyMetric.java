/*
 * Metric row for one filter key of an SEO element. The count is the size of the provider's current
 * URL list for that key, and the ratio divides it by the provider's row count for that key.
 * applyFilter selects the same key on an element panel.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.Optional;

import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.SeoElementPanel;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.stats.PercentageUtils;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.ui.ElementIds;

public final class FilterKeyMetric extends AbstractMetric {

    private final SeoElementFilterKey filterKey;

    public FilterKeyMetric(String name, String devName, AbstractSeoElement provider, SeoElementFilterKey filterKey) {
        super(name, devName, provider);
        this.filterKey = filterKey;
    }

    @Override
    final String getValueText() {
        return ElementIds.seoElement(label);
    }

    @Override
    final void applyFilter(SeoElementPanel panel) {
        panel.selectFilter(filterKey);
    }

    @Override
    final String getNoValueText() {
        return null;
    }

    @Override
    public final SeoElementFilterKey getFilterKey() {
        return filterKey;
    }

    @Override
    public final Integer getCount() {
        // The supplied count is passed as the first argument to listFor, and a null list counts as
        // 0 rather than failing.
        return Optional.ofNullable(provider.listFor(getSuppliedCount(), CrawlDiffType.CURRENT, filterKey)).map(UrlListView::size)
                .orElse(0);
    }

    @Override
    public final Double getRatio() {
        final int count = getCount();
        final int max = provider.getRowCount(getSuppliedCount(), CrawlDiffType.CURRENT, filterKey);
        // The denominator is never below the count, so the count cannot exceed the total. Example:
        // count 12 with row count 10 divides by 12; count 3 with row count 10 divides by 10.
        return PercentageUtils.percentage((double) count, (double) Math.max(max, count));
    }

}
