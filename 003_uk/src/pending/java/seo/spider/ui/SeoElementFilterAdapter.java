package seo.spider.ui;

import java.util.List;

import javafx.scene.control.ToolBar;

import seo.spider.seoelements.SeoElement;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.ui.crawl_config.custom.browser.JavaScriptSnippetUtils;
import uk.co.mivotor.utils.ui.controls.DropdownSelector;

/**
 * Filter hooks for SEO element views. Filter keys come from the JavaScript snippet utilities, and
 * a filter key change only enables the matching dropdown item.
 */
final class SeoElementFilterAdapter implements FilterableView {
    private final DropdownSelector<SeoElementFilterKey> filterList;

    SeoElementFilterAdapter(
            final DropdownSelector<SeoElementFilterKey> filterList
    ) {
        this.filterList = filterList;
    }

    @Override
    public final void addToolBarItems(ToolBar toolBar) {
    }

    @Override
    public final void onFilterKeyChanged(SeoElementFilterKey key) {
        filterList.enableItem(key);
    }

    @Override
    public final List<SeoElementFilterKey> getFilterKeys(SeoElement seoElement) {
        return JavaScriptSnippetUtils.getFilterKeys(seoElement);
    }
}
