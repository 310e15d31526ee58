/*
 * Tree row for one filter of an SEO element. Its label and description come from the URL
 * direction, and selecting the row makes the main tabs panel select the stored filter key.
 */
package uk.co.mivotor.ui.crawloverview;

import seo.spider.seoelements.SeoElement;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.MainTabsPanel;
import seo.spider.ui.UrlDirection;

import uk.co.mivotor.ui.ComponentIds;

/**
 * Implementation of {@link DataRow} that represents a single filter for a SEO element
 */
public final class FilterRow extends DataRow {

    private final SeoElementFilterKey filterKey;

    public FilterRow(final SeoElement element, final SeoElementFilterKey key, final UrlDirection direction) {
        // The direction's key becomes the description, which also produces the style id.
        super(direction.getTitle(), direction.getKey(), element);
        this.filterKey = key;
    }

    @Override
    final String getStyleId() {
        return ComponentIds.seoElement(description);
    }

    @Override
    final void applyFilter(final MainTabsPanel tabsPanel) {
        tabsPanel.selectFilter(filterKey);
    }

    @Override
    final String getEmptyText() {
        // A null return means a filter row with no value shows a blank cell rather than
        // placeholder text.
        return null;
    }

    @Override
    public final SeoElementFilterKey getFilterKey() {
        return filterKey;
    }

}
