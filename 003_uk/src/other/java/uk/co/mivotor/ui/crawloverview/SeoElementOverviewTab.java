/*
 * An overview row for one SeoElement, using the element's name and description as its label and
 * tooltip, and the element's own default filter key as the filter it opens.
 */
package uk.co.mivotor.ui.crawloverview;

import seo.spider.seoelements.SeoElement;
import seo.spider.ui.MainTabsPanel;

import uk.co.mivotor.ui.ComponentIds;

public final class SeoElementOverviewTab extends DataRow {

    public SeoElementOverviewTab(SeoElement element) {
        super(element.getName(), element.getDescription(), element);
    }

    @Override
    final String getStyleId() {
        // The style id is built from the key inherited from DataRow.
        return ComponentIds.seoElement(key);
    }

    @Override
    final void applyFilter(MainTabsPanel tabs) {
        tabs.selectFilter(getSourceType().getDefaultKey());
    }

    @Override
    final String getEmptyText() {
        return null;
    }
}
