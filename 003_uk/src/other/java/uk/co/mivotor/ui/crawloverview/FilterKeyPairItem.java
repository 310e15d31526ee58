/*
 * Shows one filter of an SEO element as an overview data row, with counts taken from the element's
 * filtered URL lists for the row's snapshot. The current and previous counts each ask the element
 * for the list of the matching diff type and use its size. The diff reuses the current count, and
 * the diff percent divides it by the size of the parity-all list from the results context.
 * Activating the row reaches the panel listener.
 */
package uk.co.mivotor.ui.crawloverview;

import seo.spider.seoelements.StatusCellStyle;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElement;
import seo.spider.seoelements.SeoElementFilters;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.SeoElementPanel;
import uk.co.mivotor.ui.ElementIds;

final class FilterKeyPairItem extends DataRow {

    /**
     * Filter that decides which URLs every count method asks the element for; it is set once in
     * the constructor.
     */
    private final SeoElementFilterKey filterKey;

    FilterKeyPairItem(final SeoElement element, final SeoElementFilterKey key) {
        // The description goes in the name slot and the label in the description slot.
        super(SeoElementFilters.describeFilter(key, element.getResults().getSearchConfig()), key.getLabel(),
            element);
        this.filterKey = key;
    }

    @Override
    public final SeoElementFilterKey getFilterKey() {
        return filterKey;
    }

    @Override
    public final Integer getCurrent() {
        // Calls createElement on each call and uses only the size of the list it returns.
        return element.createElement(getSnapshotId(), CrawlDiffType.CURRENT, filterKey).size();
    }

    @Override
    public final Integer getPrevious() {
        return element.createElement(getSnapshotId(), CrawlDiffType.PREVIOUS, filterKey).size();
    }

    @Override
    public final Integer getDiff() {
        // The parity-all row is the baseline itself, so its diff is always 0.
        return filterKey == SeoElementFilterKey.PARITY_ALL ? 0 : getCurrent();
    }

    @Override
    public final Double getDiffPercent() {
        // Kept as a double so the division below keeps fractions: 1 of 3 gives about 33.33 rather
        // than 33.
        final double total = element.getResults().getContext()
            .createElement(getSnapshotId(), CrawlDiffType.CURRENT, SeoElementFilterKey.PARITY_ALL).size();
        // Percent of the parity-all count, e.g. 5 of 50 gives 10; an empty baseline gives 0 rather
        // than dividing by zero.
        return total == 0 ? 0 : (getDiff() * 100) / total;
    }

    @Override
    final StatusCellStyle getCategory() {
        return filterKey.getStyle();
    }

    @Override
    final boolean isLinkable() {
        return true;
    }

    @Override
    final void applyFilterTo(final CrawlDiffType target, final SeoElementPanel listener) {
        listener.selectFilterRow(target, element.getDescription());
    }

    @Override
    final String getStyleId() {
        // Joins the source type's name with this row's name, which holds the filter description
        // passed to the constructor.
        return ElementIds.seoElementFilter(getSourceType().getName(), getName());
    }

    @Override
    final boolean hasInfoIcon() {
        return true;
    }

    @Override
    final void applyFilter(final SeoElementPanel listener) {
        // Opens the tab for this row's own filter key, while applyFilterTo selects a row by the
        // element's description.
        listener.revealElementTab(filterKey);
    }

}
