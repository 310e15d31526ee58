/*
 * Passes filter toggles straight to the FilterSet it was given and takes each element's filter
 * keys from the element itself; attach leaves the toolbar unchanged.
 */
package seo.spider.ui;

import java.util.List;

import javafx.scene.control.ToolBar;

import seo.spider.seoelements.SeoElementFilterKey;

final class FilterBarListener implements FilterHost {

    private final FilterSet<SeoElementFilterKey> filters;

    FilterBarListener(FilterSet<SeoElementFilterKey> filters) {
        this.filters = filters;
    }

    @Override
    public final void attach(ToolBar bar) {
    }

    @Override
    public final void toggle(final SeoElementFilterKey filterKey) {
        filters.toggle(filterKey);
    }

    @Override
    public final List<SeoElementFilterKey> filterKeys(final SeoElement element) {
        return element.getFilterKeys();
    }
}
