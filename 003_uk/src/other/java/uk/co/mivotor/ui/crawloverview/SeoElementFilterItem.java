/*
 * Shows one filtered view of an SEO element as an overview row with a total and a percentage. The
 * total is the size of the element's current list for the stored filter key. The percentage
 * compares that total with the element's default value for the same snapshot and key, capped at
 * 100. Activating the row reveals the element tab for that key.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.Optional;

import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElement;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.SeoElementPanel;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.stats.PercentageUtils;
import uk.co.mivotor.ui.ElementIds;

public final class SeoElementFilterItem extends DataRow {

    private final SeoElementFilterKey filterKey;

    public SeoElementFilterItem(final String name, final String description, final SeoElement element,
                                final SeoElementFilterKey filterKey) {
        super(name, description, element);
        this.filterKey = filterKey;
    }

    @Override
    final String getStyleId() {
        // Uses the inherited styleId, while FilterKeyPairItem builds its id from the type and row
        // name.
        return ElementIds.seoElement(styleId);
    }

    @Override
    final void applyFilter(SeoElementPanel listener) {
        listener.revealElementTab(filterKey);
    }

    @Override
    final String getEmptyText() {
        return null;
    }

    @Override
    public final SeoElementFilterKey getFilterKey() {
        return filterKey;
    }

    @Override
    public final Integer getTotal() {
        // A null list from the element counts as 0.
        return Optional.ofNullable(element.createElement(getSnapshotId(), CrawlDiffType.CURRENT, filterKey))
            .map(UrlListView::size)
            .orElse(0);
    }

    @Override
    public final Double getPercent() {
        // Read once, so the numerator and the cap below use the same value.
        final int value = getTotal();
        final int total = element.getDefaultValue(getSnapshotId(), CrawlDiffType.CURRENT, filterKey);
        // The denominator is never below the value, so the result stays at or under 100; e.g.
        // value 12 with default 10 gives 100, not 120.
        return PercentageUtils.percentage(value, Math.max(total, value));
    }

}
